// Stand-in for KJFrame's HttpParams: a request's headers and its JSON body or form fields and files.
package org.kymjs.kjframe.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    String json;

    public void putHeaders(String name, String value) {
        headers.put(name, value);
    }

    /** The body of a JSON request. */
    public void putJsonParams(String json) {
        this.json = json;
    }

    /** A form field. */
    public void put(String name, String value) {
        fields.put(name, value);
    }

    /** A file sent as a part of a multipart form. */
    public void put(String name, File file) {
        files.put(name, file);
    }
}
