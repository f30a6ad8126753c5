package com.braletor.film.video.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A film category: its name, which the catalogue's genres hold, and its picture.
 */
public class Tab1Model {
    public String name;
    public String path;

    public Tab1Model(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /** The categories, in the order they show. */
    public static List<Tab1Model> getList() {
        List<Tab1Model> list = new ArrayList<>();
        list.add(new Tab1Model("动作", "file:///android_asset/pics/poster1.png"));
        list.add(new Tab1Model("喜剧", "file:///android_asset/pics/poster2.png"));
        list.add(new Tab1Model("爱情", "file:///android_asset/pics/poster3.png"));
        list.add(new Tab1Model("科幻", "file:///android_asset/pics/poster4.png"));
        list.add(new Tab1Model("动画", "file:///android_asset/pics/poster1.png"));
        list.add(new Tab1Model("悬疑", "file:///android_asset/pics/poster2.png"));
        return list;
    }
}
