package com.qualazo.sm.pro.protocol.request;

import android.net.Uri;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.protocol.XmlEnvelope;
import com.qualazo.sm.pro.util.CryptoUtil;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

/**
 * Builds the binary package: a "SM    " marker, the part count, then one part for the XML followed
 * by one part for each binary block or file.
 */
public class RequestBase extends XmlEnvelope {

	private final String className = RequestBase.class.getName();

	private final String fileScheme = "file://";
	private final String contentScheme = "content://";

	/**
	 * 构造函数
	 *
	 */
	public RequestBase() {
		super();
		root = new MxmlNode().createChild(null, "mxml");
		root.addValue(null, "version", "3.0");
	}

	/**
	 * 将一个int写入输出流
	 *
	 * @param output
	 *            OutputStream
	 * @param value
	 *            int
	 * @throws IOException
	 */
	public static void writeInt(OutputStream output, int value)
			throws IOException {
		// 依网络字节序的顺序写入到输出流
		output.write((byte) ((value >> 24) & 0xff));
		output.write((byte) ((value >> 16) & 0xff));
		output.write((byte) ((value >> 8) & 0xff));
		output.write((byte) (value & 0xff));
	}

	/**
	 * 将一个short写入输出流
	 *
	 * @param output
	 *            OutputStream
	 * @param value
	 *            short
	 * @throws IOException
	 */
	public static void writeShort(OutputStream output, short value)
			throws IOException {
		// 依网络字节序的顺序写入到输出流
		output.write((byte) ((value >> 8) & 0xff));
		output.write((byte) (value & 0xff));
	}

	/**
	 * 将加密前的包写入到指定文件
	 *
	 * @return boolean
	 */
	@SneakyThrows
	private boolean writeRawFile() {
		boolean writeOk = false;
		// Old raw and encrypted files are removed first, so a stale package is never encrypted.
		deleteTempFiles();
		FileOutputStream out = new FileOutputStream(rawTempFile());
		if (out != null) {
			byte[] xml = root.toBytes();
			int xmlSize = xml.length;
			// 取part的数目
			int parts = this.parts.size();
			try {
				// 包头标识
				out.write("SM    ".getBytes());
				// The count includes the XML part and each file sent, so one binary block gives 2.
				writeInt(out, parts + 1 + this.files.size() - java.util.Collections.frequency(this.files, "*"));
				// xml大小 +
				// sizeof(PartType)+sizeof(PartFlag)+sizeof(PartEncoding)+sizeof(Size)
				writeInt(out, xmlSize + 10);

				// part header seg
				writeShort(out, (short) 0x0001);
				writeShort(out, (short) 0x0000);
				writeShort(out, (short) 0x0000);

				// part size
				writeInt(out, xmlSize);
				// xml内容
				out.write(xml);

				for (int p = 0; p < parts; p++) {
					// part header seg
					writeShort(out, (short) 0x0003);
					writeShort(out, (short) 0x0000);
					writeShort(out, (short) 0x0000);

					// part size
					byte[] bytes = (byte[]) this.parts.get(p);
					writeInt(out, bytes.length);
					// 二进制数据,直接写入
					out.write(bytes);
				}

				// 是否有附件
				for (int i = 0; i < this.files.size(); i++) {
					String fileName = (String) this.files.get(i);
					// 占位符, 不实际发送
					if ("*".equals(fileName)) {
						continue;
					}

					InputStream fin;
					if (fileName.startsWith(contentScheme)) {
						Uri uri = Uri.parse(fileName);
						fin = ShangMail.appContext.getContentResolver()
								.openInputStream(uri);
					} else {
						if (fileName.startsWith(fileScheme)) {
							fileName = fileName.replace(fileScheme, "");
						}
						fin = new FileInputStream(fileName);
					}

					// 读取附件
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					try {
						byte[] buffer = new byte[4096];
						for (int count = fin.read(buffer); count != -1; count = fin
								.read(buffer)) {
							content.write(buffer, 0, count);
						}
					} finally {
						fin.close();
					}

					// 附件大小
					int fileSize = content.size();

					// part header seg
					writeShort(out, (short) 0x0003);
					writeShort(out, (short) 0x0000);
					writeShort(out, (short) 0x0000);

					// part size
					writeInt(out, fileSize);

					// 写入附件
					content.writeTo(out);
					out.flush();
				}
			} catch (Exception ex) {
				return false;
			} finally {
				out.close();
			}
			// true is returned only when every part was written.
			writeOk = true;
		}
		return writeOk;
	}

	@SneakyThrows
	private boolean encryptRawFile(String validation) {
		InputStream in = new FileInputStream(rawTempFile());
		// The encrypted output path must match the one removed in deleteTempFiles.
		OutputStream out = new FileOutputStream(encryptedTempFile());
		CryptoUtil.encryptStream(in, validation, out);
		in.close();
		out.close();
		return true;
	}

	/**
	 * 加密前的包所在文件(应用私有缓存目录)
	 *
	 * @return File
	 */
	private static File rawTempFile() {
		return new File(ShangMail.appContext.getCacheDir(), "raw_m_a_g_i_c.bin");
	}

	/** The encrypted package saveEncrypted writes (app cache dir). */
	public static File encryptedTempFile() {
		return new File(ShangMail.appContext.getCacheDir(), "enc_m_a_g_i_c.enc");
	}

	/**
	 * Delete all decrypted and encrypted message files
	 */
	public static void deleteTempFiles() {
		// If raw temp file exist, delete it
		File tmpFile = rawTempFile();
		if (tmpFile.exists())
			tmpFile.delete();

		// If enc temp file exist, delete it
		tmpFile = encryptedTempFile();
		if (tmpFile.exists())
			tmpFile.delete();
	}

	/**
	 * 添加request节点
	 *
	 */
	public void initRequest() {
		// request<mxml>
		MxmlNode request = root.createChild(null, "request");
		// The request node is attached under mxml, next to the version value.
		root.attach(MxmlNode.ELEMENT, request);
	}

	/**
	 * 设置是操作类型
	 *
	 * @param operation
	 *            操作类型
	 */
	public void setOperation(String operation) {
		// <operation>
		MxmlNode request = root.getOrCreateChild(null, "request");
		request.addValue(null, "operation", operation);
	}

	/**
	 * Maps null to "", so the element is written empty instead of being omitted.
	 */
	protected String normalize(String value) {
		return value == null ? "" : value.trim();
	}

    /**
     * Builds the same layout as writeRawFile, in memory.
     */
    public byte[] toEncryptedBytes(String validation) {
        // xml
        byte[] xml = root.toBytes();
        int xmlSize = xml.length;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);

        // 取part的数目
        int parts = this.parts.size();
        try {
            // 包头标识
            out.write("SM    ".getBytes());
            out.writeInt(parts + 1);
            // xml大小 + sizeof(PartType)+sizeof(PartFlag)+sizeof(PartEncoding)+sizeof(Size)
            out.writeInt(xmlSize + 10);

            // part header seg
            out.writeShort(0x0001);
            out.writeShort(0x0000);
            out.writeShort(0x0000);

            // part size
            out.writeInt(xmlSize);
            out.write(xml);

            // 附件
            for (int i = 0; i < parts; i++) {
                // part header seg
                out.writeShort(0x0003);
                out.writeShort(0x0000);
                out.writeShort(0x0000);

                // part size
                byte[] bytes = (byte[]) this.parts.get(i);
                out.writeInt(bytes.length);

                // 二进制数据
                out.write(bytes);
            }
        } catch (Exception e) {
        }
        byte[] encryptBytes = CryptoUtil.encryptBytes(baos.toByteArray(),
                validation);
        return encryptBytes;
    }

	/**
	 * 保存加密的请求电文
	 *
	 * @param validation
	 *            宏值
	 */
	public boolean saveEncrypted(String validation) {
		// The raw file must be complete before encryption reads it.
		if (!writeRawFile()) {
			return false;
		}
		encryptRawFile(validation);
		return true;
	}
}
