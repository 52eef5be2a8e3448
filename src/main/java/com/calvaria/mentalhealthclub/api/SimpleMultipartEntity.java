/*
 * Builds a multipart/form-data body entirely in memory. Each addPart appends a boundary line, part
 * headers and content to one byte buffer, and the HttpEntity methods expose that buffer. Parts
 * must be added in the order they should be sent, and the last one must be a file part passed
 * isLast, which writes the closing boundary. Length and content are read from the finished buffer,
 * so the body can be sent more than once.
 */
package com.calvaria.mentalhealthclub.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body of text and file parts. The part added with isLast closes the body.
 */
public class SimpleMultipartEntity implements HttpEntity {
	/**
	 * A random UUID with its dashes removed gives 32 hex characters, which separate the parts here
	 * and in the Content-Type header.
	 */
	private final String boundary = UUID.randomUUID().toString().replace("-", "");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void addPart(String name, String value) {
		try {
			writePartHeader("form-data; name=\"" + name + "\"", "text/plain; charset=UTF-8");
			out.write(value.getBytes("UTF-8"));
			// CRLF ends the part's content before the next boundary line.
			out.write("\r\n".getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void addPart(String name, File file, boolean isLast) {
		try {
			writePartHeader("form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"",
					"application/octet-stream");
			// The file is copied into memory in 4096-byte chunks. The stream is closed even when a
			// read fails, and the failure surfaces as a RuntimeException.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes());
			// Only this file overload can write the closing --boundary-- line, so the body is
			// terminated only by a file part added last with isLast true.
			if (isLast) {
				out.write(("--" + boundary + "--\r\n").getBytes());
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void writePartHeader(String disposition, String type) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: " + disposition + "\r\nContent-Type: " + type
				+ "\r\n\r\n").getBytes("UTF-8"));
	}

	/**
	 * This is the exact byte count written so far, so Content-Length matches what writeTo sends
	 * once the body is complete.
	 */
	public long getContentLength() {
		return out.size();
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public Header getContentEncoding() {
		return null;
	}

	/**
	 * The entity is repeatable because getContent and writeTo both read the buffer without
	 * consuming it.
	 */
	public boolean isRepeatable() {
		return true;
	}

	public boolean isChunked() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream outstream) throws IOException {
		out.writeTo(outstream);
	}

	public void consumeContent() {
	}
}
