/*
 * Base class for the app's network tasks. It keeps the calling Context and the name of a callback
 * method on it, and shows a non-cancelable, indeterminate progress dialog before the background
 * work unless it was built with showLoading false. Subclasses implement doInBackground and
 * onPostExecute, close the dialog with pdDismiss, and use getContext and getMethod to call the
 * screen back by reflection.
 */
package com.mx.pelriza.itprepaid.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BackAsyncTask extends AsyncTask<Void, Void, Object>{

    private Context context;
    private String  method;
    private boolean showLoading;
    /**
     * Created only in onPreExecute when showLoading is true; otherwise it stays null, and
     * pdDismiss checks for that.
     */
    protected ProgressDialog pd;

    public BackAsyncTask(Context context, String method){
        this.context = context;
        this.method = method;
        // The two-argument constructor always shows the loading dialog.
        this.showLoading = true;
    }

    public BackAsyncTask(Context context, String method, boolean showLoading) {
        this.context = context;
        this.method = method;
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
            if (showLoading){
                pd = new ProgressDialog(context);
                pd.setMessage("Cargando.");
                // Not cancelable, so the user cannot close the dialog while the request is
                // running.
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }
    }
    protected abstract Object doInBackground(Void...voids);
    protected abstract void onPostExecute(Object object);
    /**
     * AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog is closed
     * here as well.
     */
    protected void onCancelled() {
        pdDismiss();
    }

    public void pdDismiss() {
        // The null and isShowing checks make repeated calls, or a task built without loading, do
        // nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Changes the target of the reflective callback; a dialog already shown keeps the context it
     * was created with.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
