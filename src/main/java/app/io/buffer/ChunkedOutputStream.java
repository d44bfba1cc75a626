package app.io.buffer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An output stream like <code>ByteArrayOutputStream</code> but which allocates
 * memory in chunks instead of doubling every time the size is exceeded. All the
 * lower level functions are overridden and won't throw
 * <code>java.io.IOException</code>.
 */

public class ChunkedOutputStream extends OutputStream {
  private List chunks = new ArrayList();
  private int chunkIndex;
  private byte[] currentChunk;
  private int count;
  private int chunkStart;

  private byte[] getChunk(int idx) {
    return (byte[])chunks.get(idx);
  }
  
  /**
   * Moves to the next chunk, reusing an already-allocated one if present; chunkStart always holds
   * the absolute offset of currentChunk's first byte.
   */
  private void allocateChunk(int nextSize) {
    if (chunkIndex < chunks.size() - 1) {
      // there's a free chunk
      chunkStart += currentChunk.length;
      currentChunk = getChunk(++chunkIndex);
    } else {
      if (currentChunk == null) {
        chunkStart = 0;
      } else {
        // The computed size is discarded, so every new chunk is 1024 bytes regardless of nextSize.
        Math.max(currentChunk.length << 1, nextSize - chunkStart);
        chunkStart += currentChunk.length;
      }
      chunkIndex++;
      currentChunk = new byte[1024 * 1];
      chunks.add(currentChunk);
    }
  }
  
  private static final byte[] EMPTY = new byte[0];

  /**
   * Creates a new <code>ChunkedOutputStream</code>.
   *
   * @param size the requested initial size.
   * @exception IllegalArgumentException if size is negative.
   */
  public ChunkedOutputStream(int size) {
    if (size < 0) {
      throw new IllegalArgumentException("Negative initial size: "
                                         + size);
    }
    // The first chunk is allocated here with chunkStart 0, so currentChunk is never null once
    // construction returns.
    allocateChunk(size);
  }

  /**
   * Creates a new <code>ChunkedOutputStream</code> with a requested
   * initial size of 1024 bytes.
   */
  public ChunkedOutputStream() {
    this(1024);
  }

  /**
   * Returns a copy of all bytes written so far.
   */
  public synchronized byte[] toByteArray() {
    // Every empty stream returns the same shared zero-length array rather than a fresh one.
    if (count == 0) {
      return EMPTY;
    }

    byte newBuf[] = new byte[count];
    int pos = 0;
    int toCopy = count;
    // Chunks are copied in order; the last one may be only partly filled, so at most toCopy bytes
    // are taken from each.
    for (int i = 0; i < chunks.size(); i++) {
      byte[] chunk = getChunk(i);
      int len = Math.min(chunk.length, toCopy);
      System.arraycopy(chunk, 0, newBuf, pos, len);
      pos += len;
      toCopy -= len;
      if (toCopy == 0) {
        break;
      }
    }
    return newBuf;
  }

  /**
   * In this class, does nothing.
   */
  public void close() {
  }

  public String toString() {
    // Decodes with the platform default charset.
    return new String(toByteArray());
  }

  /**
   * Writes the specified byte to this stream.
   *
   * @param b the byte to be written.
   */
  public synchronized void write(int b) {
    // idx is the position inside the current chunk; when it equals the chunk length the chunk is
    // full.
    int idx = count - chunkStart;
    if (idx == currentChunk.length) {
      allocateChunk(count + 1);
      idx = 0;
    }
    currentChunk[idx] = (byte)b;
    count++;
  }

  /**
   * Writes <code>len</code> bytes from the specified byte array starting
   * at offset <code>off</code> to this stream.
   *
   * @param b   the data.
   * @param off the start offset in the data.
   * @param len the number of bytes to write.
   */
  public void write(byte[] b, int off, int len) {
    // The (off + len) < 0 check catches int overflow of off + len.
    if ((off < 0) || (off > b.length) || (len < 0)
        || ((off + len) > b.length) || ((off + len) < 0)) {
      throw new IndexOutOfBoundsException();
    } else if (len == 0) {
      return;
    }
    synchronized (this) {
      int newcount = count + len;
      int idx = count - chunkStart;
      int remaining = len;
      while (remaining > 0) {
        // Fills the rest of the current chunk, then moves to a fresh one while bytes remain; e.g.
        // 1500 bytes into an empty 1024-byte chunk copies 1024 then 476.
        int toCopy = Math.min(remaining, currentChunk.length - idx);
        System.arraycopy(b, off + (len - remaining) , currentChunk,
                         idx, toCopy);
        remaining -= toCopy;
        if (remaining > 0) {
          allocateChunk(newcount);
          idx = 0;
        }
      }
      // count is updated only after all bytes are stored.
      count = newcount;
    }
  }

}
