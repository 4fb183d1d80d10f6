// Stand-in for the medicine registry, a server that can't be had here: an HTTP server on this
// machine that serves the product records its caller hands it as JSON at /products/<code>, and
// 404 for any other code.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class RegistryStub(private val records: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/products/") { exchange ->
            val record = records[exchange.requestURI.path.removePrefix("/products/")]?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (record == null) 404 else 200, record?.size?.toLong() ?: -1)
            record?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }

    /** The base URL to set as the app's registry_url. */
    val url = "http://localhost:${server.address.port}"

    override fun close() = server.stop(0)
}
