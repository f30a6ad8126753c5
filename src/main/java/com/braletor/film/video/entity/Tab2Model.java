package com.braletor.film.video.entity;

/**
 * A row of Tab2Adapter: a picture and two lines of text.
 */
public class Tab2Model {
    public String img;
    public String title1;
    public String title2;
}
