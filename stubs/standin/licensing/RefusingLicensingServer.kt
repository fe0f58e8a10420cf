// Stand-in for the player's licensing server, which is not reachable from here. It answers every
// license call with a refusal; it grants nothing, whatever key it is sent.
package standin.licensing

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * A local HTTP server on 127.0.0.1. The port comes from the system property [PORT_PROPERTY]
 * (0 or unset: any free port). [url] is the address to give the player's licensing setting
 * (the system property "player.licensing.url").
 *
 * Every POST is answered with status 200 and `{"status":"denied","message":...}`; every request
 * body is kept in [requests].
 */
class RefusingLicensingServer : AutoCloseable {
    private val socket = ServerSocket(
        System.getProperty(PORT_PROPERTY)?.toIntOrNull() ?: 0,
        50,
        InetAddress.getByName("127.0.0.1"),
    )

    val requests: MutableList<String> = CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${socket.localPort}/licensing"

    private val acceptor = thread(isDaemon = true, name = "refusing-licensing-server") {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (_: Exception) {
                break
            }
            thread(isDaemon = true) { client.use(::answer) }
        }
    }

    private fun answer(client: Socket) {
        val reader = BufferedReader(InputStreamReader(client.getInputStream(), Charsets.UTF_8))
        reader.readLine() ?: return
        var length = 0
        while (true) {
            val header = reader.readLine() ?: break
            if (header.isEmpty()) break
            val (name, value) = header.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            if (name.trim().equals("Content-Length", ignoreCase = true)) length = value.trim().toIntOrNull() ?: 0
        }
        val body = CharArray(length)
        var read = 0
        while (read < length) {
            val n = reader.read(body, read, length - read)
            if (n < 0) break
            read += n
        }
        requests.add(String(body, 0, read))

        val response = """{"status":"denied","message":"License key refused by the licensing server"}"""
            .toByteArray(Charsets.UTF_8)
        val out = client.getOutputStream()
        out.write(
            ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${response.size}\r\n" +
                "Connection: close\r\n\r\n").toByteArray(Charsets.US_ASCII),
        )
        out.write(response)
        out.flush()
    }

    override fun close() {
        socket.close()
        acceptor.join(1000)
    }

    companion object {
        const val PORT_PROPERTY = "licensing.standin.port"
    }
}
