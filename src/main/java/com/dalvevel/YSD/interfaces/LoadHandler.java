/*
 * Abstract callback with separate hooks for failed calls, string success results, and a login
 * case.
 */
package com.dalvevel.YSD.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;

public abstract class LoadHandler {

    public abstract void onFailure(Call<ResponseBody> call, Throwable t);

    public abstract void onSuccess(String s);

    public abstract void onLogin();

}
