/*
 * Empty class with no state; only its type distinguishes it.
 */
package com.dalvevel.YSD.event;

public class ExamEvent{
}
