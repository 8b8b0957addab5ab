package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

/*
 * Stand-in for the pay server that com.fendeto.topway.pay.FendetoApi asks (its setting
 * fendeto.pay.server, by default http://172.30.60.39:8000/api/pay/). It answers every user unpaid,
 * from the request it gets:
 *   GET .../<product>/query_coins?userid=U   -> {"userid":U,"product":P,"coins":0}
 *   GET .../query_order_logs?userid=U&start_time=S&end_time=E&p=N&l=M
 *       -> {"userid":U,"start_time":S,"end_time":E,"p":N,"l":M,"total":0,"order_logs":[]}
 *   GET .../query_consume_logs?(the same) -> the same with "consume_logs":[]
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.PayServer -Dexec.args=PORT
 */
public class PayServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		return LocalServer.start(port, exchange -> {
			Map<String, String> q = LocalServer.query(exchange);
			String path = exchange.getRequestURI().getPath();
			String user = "{\"userid\":" + LocalServer.quote(q.get("userid"));
			if (path.endsWith("/query_coins")) {
				String product = path.substring(0, path.lastIndexOf('/'));
				product = product.substring(product.lastIndexOf('/') + 1);
				LocalServer.answer(exchange, 200, user + ",\"product\":" + LocalServer.quote(product)
						+ ",\"coins\":0}");
			} else if (path.endsWith("/query_order_logs") || path.endsWith("/query_consume_logs")) {
				StringBuilder json = new StringBuilder(user);
				for (String key : new String[] {"start_time", "end_time", "p", "l"}) {
					json.append(",\"").append(key).append("\":").append(LocalServer.quote(q.get(key)));
				}
				String logs = path.substring(path.lastIndexOf('/') + "/query_".length());
				LocalServer.answer(exchange, 200, json + ",\"total\":0,\"" + logs + "\":[]}");
			} else {
				LocalServer.answer(exchange, 404, "{\"error\":\"not found\"}");
			}
		});
	}
}
