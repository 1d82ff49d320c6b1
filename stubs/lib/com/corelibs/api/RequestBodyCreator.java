// Stand-in for the corelibs api library (not served by any registry): a file as a multipart body.
package com.corelibs.api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyCreator {
    public static RequestBody create(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }
}
