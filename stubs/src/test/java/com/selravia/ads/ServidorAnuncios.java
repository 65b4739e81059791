// Stand-in for Selravia's ad server, for the tests and the start only: a small HTTP server on 127.0.0.1, at a
// free port. It serves /ads/json/<tag>.json for the ads it is given and their images (<tag>.png beside it, a bar of
// one colour for each of Common's tags), answers 404 for a tag it does not hold, and records the tag of each
// /ads/rest/click.php?id=<tag>.
package com.selravia.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServidorAnuncios {

	private final HttpServer http;
	private final Map<String, JSONObject> anuncios = new ConcurrentHashMap<String, JSONObject>();
	public final List<String> clics = new CopyOnWriteArrayList<String>();

	public ServidorAnuncios() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/ads/", this::atender);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	//Anuncio del tag para un idioma ("all": el de los demas idiomas), con su imagen en este servidor
	public synchronized void anuncio(String tag, String idioma, String url, int porcentaje) throws JSONException {
		JSONObject lang = anuncios.get(tag);
		if (lang == null) anuncios.put(tag, lang = new JSONObject());
		lang.put(idioma, new JSONObject().put("url", url).put("porcentaje", porcentaje)
				.put("imgPequenya", url() + "/ads/img/" + tag + ".png"));
	}

	public void parar() {
		http.stop(0);
	}

	private void atender(HttpExchange e) throws IOException {
		String ruta = e.getRequestURI().getPath();
		String tag = ruta.substring(ruta.lastIndexOf('/') + 1).replaceAll("\\.(json|png)$", "");
		byte[] cuerpo = null;
		if (ruta.startsWith("/ads/rest/click.php")) {
			clics.add(e.getRequestURI().getQuery().replaceFirst("^id=", ""));
			cuerpo = "ok".getBytes("UTF-8");
		} else if (anuncios.containsKey(tag) && ruta.startsWith("/ads/json/")) {
			cuerpo = ("{\"lang\":" + anuncios.get(tag) + "}").getBytes("UTF-8");
		} else if (anuncios.containsKey(tag) && ruta.startsWith("/ads/img/")) {
			try (InputStream imagen = ServidorAnuncios.class.getResourceAsStream(tag + ".png")) {
				if (imagen != null) cuerpo = imagen.readAllBytes();
			}
		}
		e.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
		if (cuerpo != null) e.getResponseBody().write(cuerpo);
		e.close();
	}
}
