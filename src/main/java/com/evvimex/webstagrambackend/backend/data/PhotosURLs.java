package com.evvimex.webstagrambackend.backend.data;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * PhotosURLs class is created in order to handle list of
 * URLs in one place. The static method
 * PhotosURLs.parseFromStringList(List<String>) builds it
 * from a list of strings.
 */

public class PhotosURLs implements Serializable {
    private List<URL> urls;

    public PhotosURLs(List<URL> urls) {
        this.urls = urls;
    }

    /**
     * Fails fast: the first malformed string throws MalformedURLException and no partial result is
     * returned. An empty list yields an empty PhotosURLs, and a null list throws
     * NullPointerException.
     */
    public static PhotosURLs parseFromStringList(List<String> stringList) throws MalformedURLException {
        // Pre-sized to the input, since exactly one URL is added per string.
        List<URL> urls = new ArrayList<>(stringList.size());
        for (String currentURLString : stringList) {
            urls.add(new URL(currentURLString));
        }
        return new PhotosURLs(urls);
    }

    public List<URL> getUrls() {
        return urls;
    }

    public void setUrls(List<URL> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "PhotosURLs{" +
                "urls=" + urls +
                '}';
    }
}
