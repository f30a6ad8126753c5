package com.braletor.film.video.entity;

import java.io.Serializable;

/**
 * One film of the catalogue (assets/films.json).
 */
public class DataModel implements Serializable {
    public String title;
    public String img;
    /** The film's genres, e.g. "动作 / 科幻". */
    public String movieContentType;
    public String area;
    public String content;
}
