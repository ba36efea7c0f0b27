/*
 * Single-method callback taking no arguments and returning nothing through onClick.
 */
package com.dalvevel.YSD.interfaces;

public interface OnClickListener{

    void onClick();

}
