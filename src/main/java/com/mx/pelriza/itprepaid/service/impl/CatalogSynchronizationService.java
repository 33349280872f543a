package com.mx.pelriza.itprepaid.service.impl;

import android.content.Context;

import com.mx.pelriza.itprepaid.dao.SyncCatalogDAO;
import com.mx.pelriza.itprepaid.dao.impl.CatalogoDAO;
import com.mx.pelriza.itprepaid.dao.impl.ColoniaDAO;
import com.mx.pelriza.itprepaid.dao.impl.MunicipioDAO;
import com.mx.pelriza.itprepaid.dao.impl.VersionCatalogoDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.CatalogVersion;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.Colonia;
import com.mx.pelriza.itprepaid.model.Municipio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the local catalogs as the server has them: a catalog whose version changed is requested
 * again and replaces the local copy. The screens read the catalogs through it.
 */
public class CatalogSynchronizationService {

    private final Context context;

    public CatalogSynchronizationService(Context context) {
        this.context = context;
    }

    /**
     * The DAO of a catalog type under "DAO", and the array class its server reply is read into
     * under "CLASS".
     */
    public Map<String, Object> getDAOToSync(CatalogType type) {
        // synchronize reads the entries by the keys "DAO" and "CLASS"; both must stay as written.
        Map<String, Object> map = new HashMap<>();
        switch (type) {
            case MUNICIPIO:
                map.put("DAO", new MunicipioDAO());
                map.put("CLASS", Municipio[].class);
                break;
            case COLONIA:
                map.put("DAO", new ColoniaDAO());
                map.put("CLASS", Colonia[].class);
                break;
            // Every other type is a plain Catalogo list, each in its own table.
            default:
                map.put("DAO", new CatalogoDAO(type));
                map.put("CLASS", Catalogo[].class);
        }
        return map;
    }

    /**
     * Reads the local copy only; nothing is requested.
     */
    public List<Catalogo> getCatalogByType(CatalogType type) {
        return new CatalogoDAO(type).getAllEntrys();
    }

    /**
     * Syncs each catalog whose version, as the server gives it, differs from the local one.
     */
    public void synchronize(Map<String, Integer> versions) {
        RestService restService = new RestService();
        VersionCatalogoDAO versionDAO = new VersionCatalogoDAO();
        for (CatalogType type : CatalogType.values()) {
            // With no map, every catalog is requested again.
            Integer version = versions == null ? null : versions.get(type.toString());
            CatalogVersion local = versionDAO.getCatalogVersionByType(type);
            // Skips only when both versions exist and match; a new catalog, or one the server gave
            // no version for, is reloaded.
            if (local != null && version != null && version.equals(local.getVersion())) {
                continue;
            }
            Map<String, Object> map = getDAOToSync(type);
            SyncCatalogDAO dao = (SyncCatalogDAO) map.get("DAO");
            // The request runs before deleteAll, so one that throws leaves the local copy as it
            // was.
            List entries = restService.requestCatalog(context, type, (Class) map.get("CLASS"));
            dao.deleteAll();
            for (Object entry : entries) {
                dao.insert(entry);
            }
            // The first sync adds the version row and later ones update it; a null server version
            // is stored as null.
            if (local == null) {
                versionDAO.addCatalogVersion(new CatalogVersion(type.toString(), version));
            } else {
                local.setVersion(version);
                versionDAO.updateCatalogVersion(local);
            }
        }
    }
}
