/*
 * Loads the catalogue lazily on first use and keeps it in memory. All three queries read that one
 * list and return new lists, so callers can change the results without touching the cache. A
 * missing or unreadable file throws instead of giving an empty catalogue.
 */
package com.braletor.film.video.data;

import com.braletor.film.video.App;
import com.braletor.film.video.entity.DataModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The film catalogue, read once from assets/films.json.
 */
public final class DataRepository {
    /**
     * Null until the first query. After that it is a fixed-size list backed by the parsed array.
     */
    private static List<DataModel> films;

    private DataRepository() {
    }

    /**
     * synchronized so that two first calls on different threads parse the file only once.
     */
    private static synchronized List<DataModel> all() {
        if (films == null) {
            try (Reader reader = new InputStreamReader(App.getContext().getAssets().open("films.json"), StandardCharsets.UTF_8)) {
                films = Arrays.asList(new Gson().fromJson(reader, DataModel[].class));
            } catch (IOException e) {
                throw new IllegalStateException("The catalogue assets/films.json cannot be read", e);
            }
        }
        return films;
    }

    /** At most count films from this position on. */
    public static List<DataModel> getItems(int from, int count) {
        List<DataModel> list = all();
        // from is clamped to 0..size, so a negative or too-large start gives a short or empty page
        // instead of throwing. With 10 films, getItems(8, 5) returns films 8 and 9.
        int start = Math.min(Math.max(from, 0), list.size());
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
    }

    /** At most count films whose genres hold this category name. */
    public static List<DataModel> getItemsByTitle(String title, int count) {
        List<DataModel> result = new ArrayList<>();
        for (DataModel film : all()) {
            // Matching is a substring test, so "动作" matches genres "动作 / 科幻". The loop keeps
            // scanning after count is reached but adds nothing more, and a count of 0 gives an
            // empty list.
            if (result.size() < count && film.movieContentType != null && film.movieContentType.contains(title)) {
                result.add(film);
            }
        }
        return result;
    }

    /** The films of this area. */
    public static List<DataModel> getListByArea(String area) {
        List<DataModel> result = new ArrayList<>();
        for (DataModel film : all()) {
            // area is compared exactly and must not be null. Films whose area is null never match.
            if (area.equals(film.area)) {
                result.add(film);
            }
        }
        return result;
    }
}
