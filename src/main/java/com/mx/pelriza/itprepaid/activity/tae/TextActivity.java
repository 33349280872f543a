/*
 * Shows the text of a push message that arrives as JSON in the pushMessage intent extra, with the
 * action bar hidden. It then starts a StatusMessageTask with the parsed message.
 */
package com.mx.pelriza.itprepaid.activity.tae;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.Message;
import com.mx.pelriza.itprepaid.task.StatusMessageTask;

public class TextActivity extends BaseDrawerActivity {

    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.inflateNewLayout(R.layout.activity_textmessage);

        Bundle bundle = getIntent().getExtras();
        String json = bundle.getString("pushMessage");

        Gson gson = new Gson();
        // Gson maps the JSON straight onto Message, and its message text fills the textmessage
        // view.
        message = gson.fromJson(json, Message.class);

        TextView textmessage = findViewById(R.id.textmessage);
        textmessage.setText(message.getMessage());
        /**
         * Ocultar barra de acciones
         */
        getSupportActionBar().hide();
        // The task starts after the text is shown, and this screen does not wait for its result.
        new StatusMessageTask(this, message).execute();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


    @Override
    public ConfigBaseDrawer getHelpConfig() {
        ConfigBaseDrawer config = new ConfigBaseDrawer();
        // Turns off both help and the tutorial for this screen.
        config.setShowHelp(false);
        config.setShowTutorial(false);
        return config;
    }


}
