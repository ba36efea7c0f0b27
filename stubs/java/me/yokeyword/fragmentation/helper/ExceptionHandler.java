package me.yokeyword.fragmentation.helper;

/** Stands in for Fragmentation's ExceptionHandler: told of fragment operations that could not run. */
public interface ExceptionHandler {
    void onException(Exception e);
}
