/*
 * Turns a JSON array of catalog entries into an array of Catalogo objects of the same length and
 * order. Each entry is an object with a numeric id and a text descripcion.
 */
package com.mx.pelriza.itprepaid.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mx.pelriza.itprepaid.model.CatalogType;
import com.mx.pelriza.itprepaid.model.Catalogo;

import java.lang.reflect.Type;

/**
 * Reads the server's list of a catalog, entries of "id" and "descripcion", into Catalogo records.
 */
public class CustomCatalogDeserializer implements JsonDeserializer<Catalogo[]> {

    /**
     * Used only to name the catalog in the parse error.
     */
    private final CatalogType type;

    public CustomCatalogDeserializer(CatalogType type) {
        this.type = type;
    }

    @Override
    public Catalogo[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!json.isJsonArray()) {
            throw new JsonParseException("Catálogo " + type + " inválido: " + json);
        }
        JsonArray entries = json.getAsJsonArray();
        // An empty array gives an empty result.
        Catalogo[] catalogos = new Catalogo[entries.size()];
        for (int i = 0; i < catalogos.length; i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            // A missing id or descripcion makes get return null, and the call on it then throws;
            // an entry that is not an object fails in getAsJsonObject. Example:
            // {"id":3,"descripcion":"Norte"} gives Catalogo(3, "Norte").
            catalogos[i] = new Catalogo(entry.get("id").getAsLong(), entry.get("descripcion").getAsString());
        }
        return catalogos;
    }
}
