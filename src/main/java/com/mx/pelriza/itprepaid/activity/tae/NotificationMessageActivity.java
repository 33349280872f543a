/*
 * Shows one push notification passed in as JSON in the "pushMessage" extra. Gson parses it into a
 * Message, and its text is rendered in a WebView as plain text or HTML, depending on its content
 * type. When there is no text, error views are filled from the extras and the WebView gets an
 * empty page. A StatusMessageTask is started for the message in every case.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.ContentType;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.task.StatusMessageTask;
import com.mx.pelriza.itprepaid.utils.UIUtils;

public class NotificationMessageActivity extends BaseDrawerActivity {

	/**
	 * Accumulates both validation results with a non-short-circuit &, so a false from the first
	 * check does not skip the second.
	 */
	boolean valid = true;
	private Message message;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		super.inflateNewLayout( R.layout.activity_notificationmessage );

		Bundle bundle = getIntent().getExtras();
		String json = bundle.getString( "pushMessage" );
		// Gson returns null for a null JSON string, so a missing "pushMessage" extra leads to the
		// else branch and not to a parse error.
		message = new Gson().fromJson( json, Message.class );

		if( message != null && message.getMessage() != null && !message.getMessage().equals( "" )){
			// TEXT content is loaded as text/plain so any markup shows literally. Every other
			// content type is rendered as HTML. Both branches use UTF-8 and no base URL.
			if( message.getContentType() == ContentType.TEXT)
			{
				webView = findViewById( R.id.webkit );
				webView.setBackgroundDrawable( getResources().getDrawable( R.drawable.bg ) );
				webView.loadDataWithBaseURL( null, message.getMessage(), "text/plain", "UTF-8", null );
			} else {
				webView = findViewById( R.id.webkit );
				webView.setBackgroundDrawable( getResources().getDrawable( R.drawable.bg ) );
				webView.loadDataWithBaseURL( null, message.getMessage(), "text/html", "UTF-8", null );
			}
		}else {

			TextView mensaje= findViewById( R.id.mensaje );
			ImageView underConstruction = findViewById(R.id.under_construction);

			// With &, both validations always run, so the text view and the image view are each
			// updated even when the first check fails.
			valid = UIUtils.validateNotEmptyError(bundle.getString("pushMesaje"), mensaje) & valid;

			valid = UIUtils.validateNotEmptyImage( bundle.getString( "pushMesaje" ), underConstruction ) & valid;
			webView = findViewById( R.id.webkit );
			webView.setBackgroundDrawable( getResources().getDrawable( R.drawable.bg ) );
			// Loads an empty page so the WebView still shows the background drawable and no
			// leftover content.
			webView.loadData( "", "text/html", "UTF-8" );
		}

		// Runs even when message is null or empty, so the status task is started on every open of
		// this screen.
		new StatusMessageTask( this, message ).execute();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public ConfigBaseDrawer getHelpConfig() {
		ConfigBaseDrawer cbd = new ConfigBaseDrawer();
		cbd.setShowHelp(false);
		cbd.setShowTutorial(false);

		return cbd;
	}
}
