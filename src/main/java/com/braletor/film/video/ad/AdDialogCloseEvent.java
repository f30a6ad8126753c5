/*
 * Event with no fields; on receipt, AdActivity and AdFragment clear adShowing.
 */
package com.braletor.film.video.ad;

public class AdDialogCloseEvent {
}
