/*
 * Stand-in for the Google Image Charts server (shut down, and not to be had here), serving its
 * /chart address on 127.0.0.1. It draws a plain PNG of the requested size (chs=WxH) with one bar
 * per value of the chd=t:v1,v2,... series, scaled by chds=min,max and coloured by chco=rrggbb.
 * main([port]) serves it for runs on port 8089, the app's default chart address; tests start one on a
 * free port and point the app at it with the system property chartServer=url().
 */
package com.google.charts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ImageChartServer {

	private final HttpServer server;

	private ImageChartServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/chart", this::draw);
		server.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static ImageChartServer start() throws IOException {
		return new ImageChartServer(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/chart";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new ImageChartServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
	}

	private void draw(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String[] size = params.getOrDefault("chs", "300x200").split("x");
		int width = Integer.parseInt(size[0]);
		int height = Integer.parseInt(size[1]);
		String data = params.getOrDefault("chd", "t:");
		String[] values = data.substring(data.indexOf(':') + 1).split(",");
		String[] scale = params.getOrDefault("chds", "0,100").split(",");
		double min = Double.parseDouble(scale[0]);
		double max = Double.parseDouble(scale[1]);
		double span = max > min ? max - min : 1;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(Integer.parseInt(params.getOrDefault("chco", "0099cc"), 16)));
		int count = data.indexOf(':') + 1 < data.length() ? values.length : 0;
		int slot = count > 0 ? width / count : width;
		int zero = height - (int) ((Math.max(min, Math.min(0, max)) - min) / span * height);
		for (int i = 0; i < count; i++) {
			double v = Math.max(min, Math.min(max, Double.parseDouble(values[i])));
			int y = height - (int) ((v - min) / span * height);
			g.fillRect(i * slot + slot / 4, Math.min(y, zero), Math.max(1, slot / 2), Math.abs(zero - y));
		}
		g.dispose();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}
}
