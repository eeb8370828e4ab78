package com.renletra.misc;

import java.util.List;

/**
 * Receives the paths of the photos confirmed in the album opened by
 * ActivityLauncher.openPhotoAlbumWithCallback, in the order they were picked.
 */
public interface SelectCallback {

    void setSelectedPaths(List<String> paths);
}
