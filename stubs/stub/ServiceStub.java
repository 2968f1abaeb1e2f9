/*
 * Stand-in, for tests only, for the four services the library calls: Facebook, Flickr, Instagram
 * and LinkedIn. It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https); stubs/hosts points the
 * services' host names here and the build makes its key store (target/stub.p12), which the tests
 * also trust. It issues its own codes, verifiers and tokens, checks each call against them, answers
 * an unknown one with the service's error and keeps what was shared. One account per service.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs two local listeners, plain HTTP and TLS, that send each request by host and path to
 * hand-written imitations of the OAuth and sharing endpoints of the four services. Every random
 * value issued goes into one map keyed by kind and value. A later call is accepted only when its
 * code, verifier or token is found there. Codes and verifiers are removed on use, while tokens
 * stay for the life of the JVM. Each share is appended to a public list, and the list's size
 * becomes the returned id. start must run before any request is served.
 */
public final class ServiceStub {
	/** What was shared, newest last: "path" and the fields posted. */
	public static final List<Map<String, String>> shared = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Codes, verifiers and tokens issued: "kind value" -> what goes with it. */
	private static final Map<String, String> issued = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static boolean started;

	private static final String FACEBOOK_USER = "{\"id\":\"100001\",\"name\":\"Ada Stub\",\"first_name\":\"Ada\","
			+ "\"last_name\":\"Stub\",\"link\":\"https://www.facebook.com/100001\",\"gender\":\"female\"}";
	private static final String FLICKR_NSID = "10001@N00";
	private static final String FLICKR_USER = "{\"id\":\"10001@N00\",\"username\":{\"_content\":\"adastub\"},"
			+ "\"realname\":{\"_content\":\"Ada Stub\"},\"location\":{\"_content\":\"London\"},"
			+ "\"description\":{\"_content\":\"Photos\"},\"profileurl\":{\"_content\":\"https://www.flickr.com/people/10001@N00/\"}}";
	private static final String INSTAGRAM_USER = "{\"id\":\"20001\",\"username\":\"adastub\",\"full_name\":\"Ada Stub\","
			+ "\"profile_picture\":\"https://instagram.com/adastub.jpg\",\"bio\":\"Photos\",\"website\":\"https://adastub.example\"}";
	private static final String LINKEDIN_USER = "{\"firstName\":\"Ada\",\"lastName\":\"Stub\",\"headline\":\"Engineer\","
			+ "\"siteStandardProfileRequest\":{\"url\":\"https://www.linkedin.com/profile/view?id=30001\"}}";

	/** Starts both listeners once per JVM. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		keys.load(in, password);
		in.close();
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
			server.createContext("/", ServiceStub::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		started = true;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery(), "&", "=");
		if (type.startsWith("application/x-www-form-urlencoded"))
			params.putAll(parse(new String(body, StandardCharsets.UTF_8), "&", "="));
		String oauth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		Map<String, String> signed = parse(oauth.replaceFirst("^OAuth ", "").replace("\"", ""), ", ", "=");
		String token = params.get("access_token");
		switch (host + path) {
		case "www.facebook.com/dialog/oauth":
			redirect(exchange, params.get("redirect_uri") + "?code=" + issue("facebook-code", ""));
			break;
		// Facebook also requires the client id, client secret and the same redirect_uri to
		// exchange a code, but this stub checks only that the code was issued and not yet used.
		// The token it gives never expires, whatever the expires field says.
		case "graph.facebook.com/oauth/access_token":
			if (issued.remove("facebook-code " + params.get("code")) == null)
				reply(exchange, 400, facebookError("Invalid verification code format."));
			else
				reply(exchange, 200, "access_token=" + issue("facebook-token", "") + "&expires=5183999");
			break;
		case "graph.facebook.com/me":
			reply(exchange, known("facebook-token", token) ? 200 : 400,
					known("facebook-token", token) ? FACEBOOK_USER : facebookError("Invalid OAuth access token."));
			break;
		case "graph.facebook.com/me/photos":
		case "graph.facebook.com/me/feed":
			if (!known("facebook-token", token)) {
				reply(exchange, 400, facebookError("Invalid OAuth access token."));
				break;
			}
			params.remove("access_token");
			reply(exchange, 200, "{\"id\":\"100001_" + keep(path, params) + "\"}");
			break;
		case "www.flickr.com/services/oauth/request_token":
			if (!signed.containsKey("oauth_callback")) {
				reply(exchange, 400, "oauth_problem=parameter_absent&oauth_parameters_absent=oauth_callback");
				break;
			}
			reply(exchange, 200, "oauth_callback_confirmed=true&oauth_token=" + issue("flickr-request", signed.get("oauth_callback"))
					+ "&oauth_token_secret=" + newValue());
			break;
		case "www.flickr.com/services/oauth/authorize":
			String callback = issued.get("flickr-request " + params.get("oauth_token"));
			if (callback == null)
				reply(exchange, 401, "oauth_problem=token_rejected");
			else
				redirect(exchange, callback + "?oauth_token=" + params.get("oauth_token") + "&oauth_verifier="
						+ issue("flickr-verifier", params.get("oauth_token")));
			break;
		// Flickr checks the OAuth 1.0a signature made with the consumer and token secrets. This
		// stub reads only oauth_token and oauth_verifier from the Authorization header and never
		// checks oauth_signature or any secret.
		case "www.flickr.com/services/oauth/access_token":
			String accessToken = signed.get("oauth_token");
			if (signed.containsKey("oauth_verifier")) {
				boolean verified = accessToken != null
						&& accessToken.equals(issued.remove("flickr-verifier " + signed.get("oauth_verifier")))
						&& issued.remove("flickr-request " + accessToken) != null;
				accessToken = verified ? issue("flickr-token", newValue()) : null;
			}
			if (!known("flickr-token", accessToken))
				reply(exchange, 401, "oauth_problem=token_rejected");
			else
				reply(exchange, 200, "fullname=Ada%20Stub&oauth_token=" + accessToken + "&oauth_token_secret="
						+ issued.get("flickr-token " + accessToken) + "&user_nsid=10001%40N00&username=adastub");
			break;
		case "www.flickr.com/services/rest/":
			if (!known("flickr-token", signed.get("oauth_token")))
				reply(exchange, 200, "jsonFlickrApi({\"stat\":\"fail\",\"code\":98,\"message\":\"Invalid auth token\"})");
			else if (!"flickr.people.getInfo".equals(params.get("method")) || !FLICKR_NSID.equals(params.get("user_id")))
				reply(exchange, 200, "jsonFlickrApi({\"stat\":\"fail\",\"code\":1,\"message\":\"User not found\"})");
			else
				reply(exchange, 200, "jsonFlickrApi({\"person\":" + FLICKR_USER + ",\"stat\":\"ok\"})");
			break;
		case "up.flickr.com/services/upload/":
			Map<String, String> parts = multipart(type, body);
			if (!known("flickr-token", signed.get("oauth_token")))
				reply(exchange, 200, "<rsp stat=\"fail\"><err code=\"98\" msg=\"Invalid auth token\" /></rsp>");
			else if (!parts.containsKey("photo"))
				reply(exchange, 200, "<rsp stat=\"fail\"><err code=\"2\" msg=\"No photo specified\" /></rsp>");
			else
				reply(exchange, 200, "<rsp stat=\"ok\"><photoid>" + keep(path, parts) + "</photoid></rsp>");
			break;
		case "instagram.com/oauth/authorize/":
			redirect(exchange, params.get("redirect_uri") + "?code=" + issue("instagram-code", ""));
			break;
		// Instagram also requires the client id, client secret and redirect_uri here, but this
		// stub checks only the code.
		case "instagram.com/oauth/access_token/":
			if (issued.remove("instagram-code " + params.get("code")) == null)
				reply(exchange, 400, "{\"code\":400,\"error_type\":\"OAuthException\",\"error_message\":\"No matching code found.\"}");
			else
				reply(exchange, 200, "{\"access_token\":\"" + issue("instagram-token", "") + "\",\"user\":" + INSTAGRAM_USER + "}");
			break;
		case "www.linkedin.com/uas/oauth2/authorization":
			redirect(exchange, params.get("redirect_uri") + "?code=" + issue("linkedin-code", "") + "&state=" + params.get("state"));
			break;
		// LinkedIn also requires the client id, client secret and redirect_uri here, but this stub
		// checks only the code. The token never expires, whatever expires_in says.
		case "www.linkedin.com/uas/oauth2/accessToken":
			if (issued.remove("linkedin-code " + params.get("code")) == null)
				reply(exchange, 400, "{\"error\":\"invalid_request\",\"error_description\":\"invalid authorization code\"}");
			else
				reply(exchange, 200, "{\"expires_in\":5183999,\"access_token\":\"" + issue("linkedin-token", "") + "\"}");
			break;
		case "api.linkedin.com/v1/people/~":
			if (known("linkedin-token", params.get("oauth2_access_token")))
				reply(exchange, 200, LINKEDIN_USER);
			else
				reply(exchange, 401, "{\"errorCode\":0,\"message\":\"Invalid access token.\",\"status\":401}");
			break;
		default:
			reply(exchange, 404, "not found");
		}
	}

	private static String newValue() {
		return new BigInteger(130, random).toString(32);
	}

	/** Issues a value of that kind, as the service does; tests also hold a session with it. */
	public static String issue(String kind, String with) {
		String value = newValue();
		issued.put(kind + " " + value, with);
		return value;
	}

	private static boolean known(String kind, String value) {
		return value != null && issued.containsKey(kind + " " + value);
	}

	/** Keeps a share and gives its id. */
	private static int keep(String path, Map<String, String> fields) {
		fields.put("path", path);
		shared.add(fields);
		return shared.size();
	}

	private static String facebookError(String message) {
		return "{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":190}}";
	}

	private static Map<String, String> parse(String text, String separator, String equals) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (text != null)
			for (String pair : text.split(separator)) {
				String[] keyValue = pair.split(equals, 2);
				if (keyValue.length == 2)
					values.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
			}
		return values;
	}

	/** The parts of a multipart body by name; a file part keeps its bytes as ISO-8859-1 chars. */
	private static Map<String, String> multipart(String type, byte[] body) {
		Map<String, String> parts = new HashMap<String, String>();
		if (!type.contains("boundary="))
			return parts;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		// A body that the closing boundary does not end is malformed and gives no parts.
		if (!text.contains(boundary + "--"))
			return parts;
		for (String part : text.substring(0, text.lastIndexOf(boundary + "--")).split(Pattern.quote(boundary))) {
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			int start = part.indexOf("\r\n\r\n");
			if (name.find() && start >= 0 && part.endsWith("\r\n"))
				parts.put(name.group(1), part.substring(start + 4, part.length() - 2));
		}
		return parts;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int read; (read = in.read(buffer)) != -1;)
			out.write(buffer, 0, read);
		return out.toByteArray();
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
