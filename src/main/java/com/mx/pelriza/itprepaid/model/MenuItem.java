package com.mx.pelriza.itprepaid.model;

/**
 * A tile of a menu grid or an entry of a selection list: its name, image and colour, and the count
 * shown on its badge.
 */
public class MenuItem {

    private String name;
    private int imageSource;
    private Integer colorSource;
    private Integer colorFont;
    private String subtitle;
    private int counter;

    /**
     * The colour is boxed and may be null; subtitle and colorFont are not set here, and the badge
     * count starts at 0.
     */
    public MenuItem(String name, int imageSource, Integer colorSource) {
        this.name = name;
        this.imageSource = imageSource;
        this.colorSource = colorSource;
    }

    public String getName() {
        return name;
    }

    public int getImageSource() {
        return imageSource;
    }

    public Integer getColorSource() {
        return colorSource;
    }

    public Integer getColorFont() {
        return colorFont;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
