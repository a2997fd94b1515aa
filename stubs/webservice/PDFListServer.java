package webservice;

import com.evrobex.util.XMLManualParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the web service getPDFList.php, which can't be had here: a small JDK HTTP
 * server on 127.0.0.1 over a folder of PDFs. Each subfolder "id_Title" is a chapter, each
 * "id_Title.pdf" in it a PDF ("_" in titles reads as a space). The list is read afresh on each
 * request. POST /getPDFList.php with &lt;data&gt;&lt;user&gt;…&lt;/user&gt;&lt;pass&gt;…&lt;/pass&gt;&lt;/data&gt;
 * answers code 2 (LoginError) when user or pass is empty, else code 1 with the chapters; GET
 * /files/chapter/file.pdf serves a PDF with its Content-Length.
 * Run by itself: java -cp target/classes webservice.PDFListServer FOLDER PORT
 */
public class PDFListServer {
	private static final Pattern NAME = Pattern.compile("(\\d+)_(.+?)(\\.pdf)?");

	private final File folder;
	private final HttpServer server;

	public PDFListServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getPDFList.php", this::sendList);
		server.createContext("/files/", this::sendFile);
		server.start();
	}

	/** The URL of the list, the app's setting "pdflisturl". */
	public String getListURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/getPDFList.php";
	}

	public void stop() {
		server.stop(0);
	}

	private void sendList(HttpExchange exchange) throws IOException {
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		StringBuilder reply = new StringBuilder("<data>");
		if (XMLManualParser.getTagValue("user", request).isEmpty() || XMLManualParser.getTagValue("pass", request).isEmpty()) {
			reply.append("<code>2</code>");
		} else {
			reply.append("<code>1</code><chapters>");
			for (File chapter : sorted(folder.listFiles(File::isDirectory))) {
				Matcher chapterName = NAME.matcher(chapter.getName());
				if (!chapterName.matches()) {
					continue;
				}
				reply.append("<chapter><id>").append(chapterName.group(1)).append("</id><title>")
						.append(chapterName.group(2).replace('_', ' ')).append("</title><pdfs>");
				for (File pdf : sorted(chapter.listFiles(file -> file.getName().endsWith(".pdf")))) {
					Matcher pdfName = NAME.matcher(pdf.getName());
					if (pdfName.matches()) {
						reply.append("<pdf><id>").append(pdfName.group(1)).append("</id><title>")
								.append(pdfName.group(2).replace('_', ' ')).append("</title><file>")
								.append(getListURL().replace("getPDFList.php", "files/"))
								.append(chapter.getName()).append('/').append(pdf.getName()).append("</file></pdf>");
					}
				}
				reply.append("</pdfs></chapter>");
			}
			reply.append("</chapters>");
		}
		send(exchange, reply.append("</data>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void sendFile(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
		if (file.isFile()) {
			send(exchange, Files.readAllBytes(file.toPath()));
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static File[] sorted(File[] files) {
		Arrays.sort(files);
		return files;
	}

	public static void main(String[] args) throws IOException {
		PDFListServer server = new PDFListServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("PDF list on " + server.getListURL());
	}
}
