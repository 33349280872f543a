package com.mx.pelriza.itprepaid.model;

/**
 * Bill-payment services, each keyed by a numeric id.
 */
public enum ServiceCatalog {

    /**
     * Maxi gas.
     */
    MAXIGAS(128),
    /**
     * Megacalbe.
     */
    MEGACABLE(155),
    /**
     * Total Play.
     */
    TOTAL_PLAY(111),
    /**
     * Televia.
     */
    TELEVIA(122),
    /**
     * Telmex.
     */
    TELMEX(2),
    /**
     * Telcel facturacion.
     */
    TELCEL_FACTURAS(125),

    /**
     * VE TV.
     */
    VETV(150),
    /**
     * Palacio de Hierro.
     */
    PALACIO_DE_HIERRO(118),
    /**
     * Yves Rocher.
     */
    YVES_ROCHER(109),
    /**
     * Liverpool.
     */
    LIVERPOOL(119),
    /**
     * Maxcom.
     */
    MAXCOM(96),
    /**
     * Sky.
     */
    SKY(4),
    /**
     * Unefon factura.
     */
    UNEFON_FACTURAS(149),
    /**
     * Iusacell factura.
     */
    IUSACELL(6),
    /**
     * Fabricas de Francia.
     */
    FABRICAS_DE_FRANCIA(120),
    /**
     * Dish.
     */
    DISH(123),
    /**
     * IAVE.
     */
    IAVE(124),
    /**
     * ADT.
     */
    ADT(121),
    /**
     * CFE.
     */
    CFE(3),
    /**
     * Cablemas.
     */
    CABLEMAS(11),
    /**
     * Axtel.
     */
    AXTEL(5),
    /**
     * Arabela.
     */
    ARABELA(71),
    /**
     * Tesoreria del DF.
     */
    TESORERIA_DEL_GDF(21),
    /**
     * Nextel.
     */
    NEXTEL(214),
    /**
     * AVON.
     */
    AVON(72),
    /**
     * INFONAVIT.
     */
    INFONAVIT(110),
    /**
     * Telefonica Movistar.
     */
    TELEFONICA_MOVISTAR(7),
    /**
     * Natura.
     */
    NATURA(112),
    /**
     * Tupperware.
     */
    TUPPERWARE(147),
    /**
     * Cablevision.
     */
    CABLEVISION(173),
    /**
     * Fuller.
     */
    FULLER(146),
    /**
     * Izzi.
     */
    IZZI(215),
    /**
     * Oriflame.
     */
    ORIFLAME(107),
    /**
     * Consorcio ARA.
     */
    CONSORCIO_ARA(32);

    /**
     * Ids must stay unique, since getInstance returns the first match.
     */
    private ServiceCatalog(Integer id) {
        this.id = id;

    }

    private Integer id;

    public Integer getId() {
        return id;
    }



    /**
     * Get the service catalog
     *
     * @param id The service identification.
     * @return Service catalog.
     */
    public static ServiceCatalog getInstance(Integer id) {
        if (id != null) {
            ServiceCatalog[] catalogos = values();
            for (ServiceCatalog catalog : catalogos) {
                if (catalog.getId().equals(id))
                    return catalog;
            }
        }
        return null;
    }
}
