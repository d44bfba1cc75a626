package app.io;

import app.io.buffer.ChunkedOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class IoUtils {

	public static final char SEPARATOR_CHAR = File.separatorChar;
	public static final String LINE_SEPARATOR;

	static {
		// The platform line terminator is captured by printing an empty line, so it matches what
		// PrintWriter.println emits.
		StringWriter buf = new StringWriter(4);
		PrintWriter out = new PrintWriter(buf);
		out.println();
		LINE_SEPARATOR = buf.toString();
	}

	/**
	 * Returns the byte count, or -1 once more than Integer.MAX_VALUE bytes were copied; the copy
	 * itself still runs to the end.
	 */
	public static int copyToInt(InputStream in, OutputStream out)
			throws IOException {
		long count = copy(in, out);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ChunkedOutputStream buf = new ChunkedOutputStream(1024);
		copyToInt(in, buf);
		return buf.toByteArray();
	}

	/**
	 * Copies until end of stream in 1024-byte reads and returns the total; neither stream is
	 * closed.
	 */
	public static long copy(InputStream in, OutputStream out)
			throws IOException {
		long total = 0L;
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			total += len;
		}
		return total;
	}
}
