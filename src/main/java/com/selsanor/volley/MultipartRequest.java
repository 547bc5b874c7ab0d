/*
 * Builds a multipart/form-data POST body in memory and delivers the server's reply to a listener
 * as text. getBody reads getParams(), so a subclass's params become the text parts, then appends
 * each FileEntity whose getFileBytes() is non-null, and ends with the closing boundary. All
 * headers and text values are encoded with mCharset through write. The single mBoundary ties the
 * Content-Type header from getBodyContentType to the body's separators.
 */
package com.selsanor.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * POST of multipart/form-data: one text part per entry of getParams(), then one file part per
 * FileEntity (field name, file name, MIME type and the file's bytes). A file that can't be read
 * is left out. The answer is delivered as a String, like StringRequest.
 */
public class MultipartRequest extends Request<String> {
    private static final String LINE_END = "\r\n";
    /**
     * The boundary is fixed once per request from the clock, so every part and the Content-Type
     * header share the same value.
     */
    private final String mBoundary = "----SelsanorBoundary" + System.currentTimeMillis();
    private final Map<String, String> mParams;
    private final Charset mCharset;
    private final List<FileEntity> mFiles;
    private final Response.Listener<String> mListener;

    public MultipartRequest(String url, Map<String, String> params, Charset charset, List<FileEntity> files,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mCharset = charset;
        mFiles = files;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + mBoundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(out, "Content-Type: text/plain; charset=" + mCharset.name() + LINE_END);
                // The empty line is what separates a part's headers from its content in the
                // multipart format.
                write(out, LINE_END);
                write(out, entry.getValue());
                write(out, LINE_END);
            }
        }
        if (mFiles != null) {
            for (FileEntity file : mFiles) {
                byte[] data = file.getFileBytes();
                if (data == null) {
                    continue;
                }
                write(out, "--" + mBoundary + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + file.mName
                        + "\"; filename=\"" + file.mFileName + "\"" + LINE_END);
                write(out, "Content-Type: " + file.mMime + LINE_END);
                write(out, LINE_END);
                // File bytes are copied as they are and never pass through mCharset.
                out.write(data, 0, data.length);
                write(out, LINE_END);
            }
        }
        // The trailing "--" marks the final boundary. It is written even when there are no parts
        // at all.
        write(out, "--" + mBoundary + "--" + LINE_END);
        return out.toByteArray();
    }

    private void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(mCharset);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes the reply with the charset named in its Content-Type. If that name is
            // unsupported, the platform default is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache entry is built from the reply's own caching headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
