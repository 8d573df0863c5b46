/*
 * Replies are Encrypt.encode output, and the Payinfo body is gunzipped and then Encrypt.decode'd.
 * A client must therefore use the same scheme, and a body that fails at any step gets an empty
 * 400.
 */
package stubs;

import com.sydera.sdk.utils.Encrypt;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the pay API server (http://sdk-api.example): getdiscount, and
 * Payinfo, which reads the compressed, encoded order and answers from it.
 * Nothing is ever paid unless a test sets paid itself.
 */
public final class PayApiServer {
	private static final String DISCOUNT = "0.8";
	public static volatile boolean paid = false;

	public static void start() throws IOException {
		LoopbackServer.handle("/index.php/Home/Player/getdiscount", exchange -> LoopbackServer.reply(exchange, 200,
				Encrypt.encode("{\"error\":\"0\",\"discount\":\"" + DISCOUNT + "\"}").getBytes("UTF-8")));
		LoopbackServer.handle("/index.php/Home/NowPay/Payinfo.html", exchange -> {
			try {
				JSONObject order = new JSONObject(Encrypt.decode(
						new String(gunzip(exchange.getRequestBody()), "UTF-8")));
				JSONObject answer = new JSONObject();
				if (!order.has("mhtOrderName") || !order.has("mhtOrderAmt") || !order.has("consumerId")) {
					answer.put("error", "1").put("msg", 1001);
				} else if ("2".equals(order.optString("pay_style"))) {
					answer.put("error", "0").put("pay_style", "2").put("msg", paid ? "支付成功" : "未支付");
				} else {
					StringBuilder charge = new StringBuilder();
					for (Iterator<String> keys = order.keys(); keys.hasNext();) {
						String key = keys.next();
						charge.append(charge.length() == 0 ? "" : "&").append(key).append('=')
								.append(URLEncoder.encode(order.getString(key), "UTF-8"));
					}
					answer.put("error", "0").put("pay_style", order.optString("pay_style")).put("data", charge.toString());
				}
				LoopbackServer.reply(exchange, 200, Encrypt.encode(answer.toString()).getBytes("UTF-8"));
			} catch (Exception e) {
				LoopbackServer.reply(exchange, 400, new byte[0]);
			}
		});
	}

	// the pay API goes down: Payinfo is no longer served
	public static void stop() {
		LoopbackServer.remove("/index.php/Home/NowPay/Payinfo.html");
	}

	private static byte[] gunzip(InputStream body) throws IOException {
		InputStream in = new GZIPInputStream(body);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
