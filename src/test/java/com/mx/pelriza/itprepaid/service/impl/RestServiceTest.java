/*
 * Tests RestService login and catalog synchronization against the application context under
 * Robolectric. One test checks the role returned for a right password and the RestException for a
 * wrong one. The other synchronizes twice, with the MOOD version raised the second time. It then
 * reads back the catalog versions, the moods and the municipios and colonias stored for an estado.
 */
package com.mx.pelriza.itprepaid.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mx.pelriza.itprepaid.connection.RestException;
import com.mx.pelriza.itprepaid.dao.impl.MunicipioDAO;
import com.mx.pelriza.itprepaid.dao.impl.VersionCatalogoDAO;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.CatalogVersion;
import com.mx.pelriza.itprepaid.model.Catalogo;
import com.mx.pelriza.itprepaid.model.InitialConfig;
import com.mx.pelriza.itprepaid.model.Municipio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginThroughTheNativeLibraryChecksThePassword() throws Exception {
        InitialConfig config = new RestService().login(context, "1001", "35693803", "1234");
        // A right password yields the account's configuration, here with role 3.
        assertEquals(Integer.valueOf(3), config.getRol());
        try {
            new RestService().login(context, "1001", "35693803", "9999");
            fail("a wrong password was accepted");
        } catch (RestException e) {
            // A wrong password is reported as a RestException, not as a null configuration.
            assertEquals("Contraseña incorrecta", e.getMessageError());
        }
    }

    @Test
    public void syncedCatalogsAreReadBackByTypeAndEstado() throws Exception {
        CatalogSynchronizationService service = new CatalogSynchronizationService(context);
        Map<String, Integer> versions = new RestService().login(context, "1001", "1", "1234").getVersionesCatalogo();
        service.synchronize(versions);
        versions.put("MOOD", 2);
        // The second sync sees MOOD at version 2, so only that catalog changes version.
        service.synchronize(versions);
        // One version row per catalog type shows the second sync updated rows instead of adding
        // them.
        assertEquals(CatalogType.values().length, CatalogVersion.count(CatalogVersion.class));
        assertEquals(Integer.valueOf(2), new VersionCatalogoDAO().getCatalogVersionByType(CatalogType.MOOD).getVersion());

        List<Catalogo> moods = service.getCatalogByType(CatalogType.MOOD);
        assertEquals(5, moods.size());
        assertEquals("Alegre", moods.get(0).getDescripcion());
        List<Municipio> municipios = new MunicipioDAO().getMunicipiosByEstado(9L);
        // Estado 9 has two municipios, with Benito Juárez first.
        assertEquals(2, municipios.size());
        assertEquals("Benito Juárez", municipios.get(0).getNombreMunicipio());
        assertNotNull(new com.mx.pelriza.itprepaid.dao.impl.ColoniaDAO().getColoniasByMunicipio(901).get(0).getCodigoPostal());
    }
}
