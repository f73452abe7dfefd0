/*
 * Keeps a slideshow's photos together with a timeline of segments, and answers two time queries
 * over that timeline. Both queries rely on the segments list being filled in order of start time.
 * getDuration reads only the last entry, and segmentIndexAt walks back from the end until it finds
 * a segment that has started. MovieRenderer and the player read this same list while timing and
 * drawing frames.
 */
package com.milanix.video.vidzyvideo;

import com.milanix.video.vidzyvideo.vidzymodel.PhotoData;
import com.milanix.video.vidzyvideo.vidzymodel.PhotoSource;
import com.milanix.video.vidzyvideo.vidzyrender.MovieRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A slideshow: one segment per photo of photoSource, in order, each opening with the transition of
 * its type. Built by vidzyPhotoMovieFactory.
 */
public class vidzyPhotoMovie {
    public PhotoSource photoSource;
    public MovieRenderer movieRenderer;
    public final List<Segment> segments = new ArrayList<>();

    public vidzyPhotoMovie(PhotoSource photoSource) {
        this.photoSource = photoSource;
    }

    /**
     * Total length in ms, the end of the last segment.
     */
    public int getDuration() {
        if (segments.isEmpty()) {
            return 0;
        }
        // The last segment ends the movie because segments are appended in start order. For
        // example, four back-to-back 2500 ms segments give 7500 + 2500 = 10000.
        Segment last = segments.get(segments.size() - 1);
        return last.start + last.duration;
    }

    /**
     * Index of the segment playing at time ms (the last one at or after the end), -1 when empty.
     */
    public int segmentIndexAt(int ms) {
        int index = segments.size() - 1;
        // The walk stops at index 0, so a time before the first start, even a negative one, still
        // maps to the first segment. With starts 0, 2500 and 5000, ms 3000 walks from index 2 to
        // index 1.
        while (index > 0 && segments.get(index).start > ms) {
            index--;
        }
        return index;
    }

    /**
     * One photo on the timeline: [start, start + duration), the first transition ms of it blend
     * in from the photo before.
     */
    public static class Segment {
        public final PhotoData photo;
        public final vidzyPhotoMovieFactory.PhotoMovieType type;
        public final int start;
        public final int duration;
        public final int transition;

        public Segment(PhotoData photo, vidzyPhotoMovieFactory.PhotoMovieType type, int start, int duration, int transition) {
            this.photo = photo;
            this.type = type;
            this.start = start;
            this.duration = duration;
            this.transition = transition;
        }
    }
}
