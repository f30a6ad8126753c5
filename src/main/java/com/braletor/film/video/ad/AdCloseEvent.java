package com.braletor.film.video.ad;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {
}
