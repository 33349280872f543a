package com.mx.pelriza.itprepaid.service.impl;

import com.mx.pelriza.itprepaid.model.SessionData;

/**
 * Keeps the session of the logged-in account for every screen and task; null until a login.
 */
public class InternalStorageService {

    /**
     * One instance for the whole process, created with the class.
     */
    private static final InternalStorageService instance = new InternalStorageService();

    private SessionData sessionData;

    public static InternalStorageService getInstance() {
        return instance;
    }

    public SessionData getSessionData() {
        return sessionData;
    }

    /**
     * Passing null ends the session; getSessionData then returns null.
     */
    public void setSessionData(SessionData sessionData) {
        this.sessionData = sessionData;
    }
}
