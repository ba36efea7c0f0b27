/*
 * Callback contract that receives a clicked position and an integer time.
 */
package com.dalvevel.YSD.interfaces;

public interface ExamOnClickListener {

    void onClick(int position,int time);

}
