/*
 * Common contract for catalog stores: clear every entry, insert one untyped entry, and list the
 * stored entries.
 */
package com.mx.pelriza.itprepaid.dao;

import java.util.List;

public interface SyncCatalogDAO {

    public void deleteAll();

    public void insert(Object entry);

    public List getCatalog();

}
