package com.chad.library.adapter.base.entity;

/** Stands in for BRVAH's MultiItemEntity: a row that names its view type. */
public interface MultiItemEntity {
    int getItemType();
}
