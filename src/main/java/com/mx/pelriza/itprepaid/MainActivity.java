package com.mx.pelriza.itprepaid;

import android.content.Context;

import com.mx.pelriza.itprepaid.activity.menu.BaseDrawerActivity;
import com.mx.pelriza.itprepaid.model.ConfigBaseDrawer;
import com.mx.pelriza.itprepaid.model.InitialConfig;
import com.mx.pelriza.itprepaid.model.Rol;
import com.mx.pelriza.itprepaid.model.SessionData;
import com.mx.pelriza.itprepaid.service.impl.CatalogSynchronizationService;
import com.mx.pelriza.itprepaid.service.impl.InternalStorageService;
import com.mx.pelriza.itprepaid.utils.UIUtils;

/**
 * Not written yet: its issue fills in the login screen around startSession.
 */
public class MainActivity extends BaseDrawerActivity {

    /**
     * Opens the session that every screen reads, from what the server answered to the login, and
     * brings the local catalogs up to the server's versions.
     */
    public static void startSession(Context context, String nip, String password, InitialConfig config) {
        SessionData session = new SessionData();
        session.setNip(nip);
        session.setPassword(password);
        session.setRol(Rol.getRol(config.getRol()));
        session.setPagoAutorizado(config.getPagoAutorizado());
        session.setImageProfile(UIUtils.decodeImage64(config.getImagenPerfil()));
        session.setEstadoAnimo(config.getEstadoAnimo());
        session.setMessage(config.getMensaje());
        new CatalogSynchronizationService(context).synchronize(config.getVersionesCatalogo());
        InternalStorageService.getInstance().setSessionData(session);
    }

    @Override
    public ConfigBaseDrawer getHelpConfig() {
        return new ConfigBaseDrawer();
    }
}
