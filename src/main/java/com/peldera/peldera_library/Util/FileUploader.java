/*
 * Streams a multipart/form-data POST over one HttpURLConnection. The constructor opens the
 * connection and its output stream, each addFormField or addFilePart call writes one part straight
 * into it, and finish writes the closing boundary and reads the reply. Header text goes through
 * the PrintWriter while file bytes go to the raw stream beneath it, so the writer is flushed
 * before raw bytes follow. finish must come last, since it closes the writer and the stream.
 */
package com.peldera.peldera_library.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one multipart/form-data POST: form fields and files are written as they are added, and
 * finish() ends the body, sends it and returns the reply line by line.
 */
public class FileUploader {

    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private HttpURLConnection httpConn;
    private String charset;
    private OutputStream outputStream;
    private PrintWriter writer;

    public FileUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Boundary is the clock in milliseconds between === markers; each part starts with -- plus
        // it, and the body ends with it followed by --.
        boundary = "===" + System.currentTimeMillis() + "===";

        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects, so the method and headers set above are fixed from
        // here and cannot be changed later.
        outputStream = httpConn.getOutputStream();
        // Auto-flush acts only on println, printf and format, not append, so each method flushes
        // itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushing the part headers before writing raw bytes keeps them ahead of the file content
        // in the stream.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();

        // The line feed after the file bytes ends the part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and sends the request. A status other than 200 throws.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();

        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();

        // getResponseCode finishes sending and waits for the status; anything but 200 drops the
        // connection without reading the reply body.
        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
