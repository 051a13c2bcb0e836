// Stand-in for KJFrame's HttpCallBack: a request's answer, delivered on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    /** The body of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /** errorNo: the HTTP status, or -1 where no answer came; strMsg: the body or the error. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
