/*
 * Runs one blocking web service call off the UI thread, parses a successful reply and reports the
 * outcome to a listener on the UI thread. Subclasses supply the call, the parsing and the data
 * sink, which doInBackground runs in that order while filling the shared Holder; onPostExecute
 * reads it to pick one of onSuccess, onUnAuthorized or onError, then onAlways.
 */
package com.zenredor.util.tasks;

import android.os.AsyncTask;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BAsync<T> extends AsyncTask<Void, Void, BAsync.Holder<T>> {

    private Holder<T> mHolder;
    private boolean mIsFetching = false;
    private BAsyncListener<T> listener;


    public BAsync(BAsyncListener<T> listener) {
        this.listener = listener;
        mHolder = new Holder<>();
    }

    public boolean isFetching() {
        return mIsFetching;
    }

    @Override
    protected Holder<T> doInBackground(Void... params) {
        mIsFetching = true;

        mHolder.obj = null;
        mHolder.response = null;

        try {
            mHolder.response = doWebserviceCall();
            // A null or thrown call becomes the synthetic response with code 997, which
            // onPostExecute routes to onError because it is neither 2xx nor 401 or 403.
            if(mHolder.response == null) {
                mHolder.response = failedResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHolder.response = failedResponse();
        }

        // If doParsing throws, obj stays null and the still successful response leads to
        // onSuccess(null); if setData throws, obj already holds the parsed data.
        try {
            if (mHolder.response.isSuccessful()) {
                T data = doParsing(mHolder.response);
                mHolder.obj = data;
                setData(data);
            } else if (mHolder.response.body() != null) {
                mHolder.response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mHolder;
    }

    /** OkHttp builds no response without its request, protocol and message; nothing reads them here. */
    private static Response failedResponse() {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(997).message("").build();
    }

    protected abstract Response doWebserviceCall() throws Exception;
    protected abstract T doParsing(Response response) throws Exception;
    protected abstract void setData(T t) throws Exception;

    @Override
    protected void onPostExecute(Holder<T> result) {
        mIsFetching = false;

        // Without a listener nothing is reported, not even onAlways.
        if(listener == null)
            return;

        if (result.response.isSuccessful()) {
            listener.onSuccess(result.obj);
        } else {
            if (result.response.code() == 401 || result.response.code() == 403) {
                listener.onUnAuthorized(result.response.code());
            } else {
                listener.onError(result.response.code());
            }
        }
        listener.onAlways();
    }

    public interface BAsyncListener<T> {
        void onSuccess(T resultObject);
        void onUnAuthorized(int errorCode);
        void onError(int errorCode);
        void onAlways();
    }

    public static class Holder<T> {
        Response response;
        T obj;
    }

}
