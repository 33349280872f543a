package com.mx.pelriza.itprepaid.utils;

import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mx.pelriza.itprepaid.R;
import com.mx.pelriza.itprepaid.dao.impl.MunicipioDAO;
import com.orm.SugarApp;
import com.orm.SugarContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application class that prepares the bundled SQLite database before the ORM starts, and builds
 * analytics trackers.
 */
public class AplicationAnalytics extends SugarApp{

	
	private static final String DBNAME = "itdb.db";
	// Path de la base de datos en el dispositivo
	private static final String DBPATH = "/data/data/com.mx.pelriza.itprepaid/databases/itdb.db";
	
    /**
     * Each call creates a new tracker; nothing is cached.
     */
    public synchronized Tracker getTracker() {
    	// Llamada a la instancia de la clase GoogleAnalytics para obtener un rastreador configurado
	    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
	    // Obtener un rastreador con una propiedad específica.
   	    return analytics.newTracker(R.xml.app_tracker);
    }

    @Override
    public final void onCreate() {
        // The database must be in place before super.onCreate starts the ORM on it.
        init();
        super.onCreate();
    }

    private void init() {
    	initDB();
    }

    private void initDB() {
        try {
            // doesDatabaseExist resolves the name through getDatabasePath, so the full path is
            // treated as a file name.
            boolean databaseValid = doesDatabaseExist(this, DBPATH);
            if (!databaseValid) {
                copyDB();
            } else {
				SugarContext.init(this.getApplicationContext());
				MunicipioDAO municipioDAO = new MunicipioDAO();
            	try {
					// A sample query checks the existing database; any failure means it is
					// unusable and is replaced by the asset copy.
					municipioDAO.getMunicipiosByEstado(0L);
            	} catch (Exception e) {
            		getApplicationContext().deleteDatabase(DBNAME);
					copyDB();
				}                
            }
        } catch (Exception e) {
            // Failures here are swallowed, so the app starts even if the copy did not happen.
            e.toString();
        }
    }

    private boolean doesDatabaseExist(ContextWrapper context, String dbName) {
        File databasePath = context.getDatabasePath(dbName);
        return databasePath.exists();
    }

    private void copyDB() throws Exception {
        SQLiteDatabase database = getApplicationContext()
                .openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        database.close();

        InputStream myInput = this.getApplicationContext().getAssets().open(DBNAME);
        OutputStream myOutput = null;

        try {
            myOutput = new FileOutputStream(DBPATH);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

        } catch (Exception e) {
            throw e;
        } finally {

            // Runs on both paths so the streams are closed even when the copy fails. The input is
            // closed first, so also when the output cannot be opened or closed.
            myInput.close();
            if (myOutput != null) {
                myOutput.flush();
                myOutput.close();
            }
        }
    }
	
	
}
