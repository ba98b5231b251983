// Stand-in for the monitoring server behind Conproperties.URL (/fwgalert/*.php), which can't be had
// here: it keeps tokens, projects, members and report times in memory while it runs and answers in
// the JSON shapes the app parses: head {success, code, message} and body. A missing field answers
// 400, an unknown project 404. Run alone: main(port, admin names...).
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Port 0 binds a free port that the system picks, and url reads the bound port back. Names in
 * admins get isAdmin Y when they register.
 */
class MonitorServer(port: Int, private val admins: Set<String>) {
    /**
     * name and ip change on EDIT. members can hold the same name twice, since ADD does not check
     * for it.
     */
    class Project(val id: String, var name: String, var ip: String, val members: MutableList<String> = mutableListOf())
    private class Fail(val code: Int) : Exception()

    /** Registered devices: user name to token and platform. */
    val tokens = LinkedHashMap<String, Pair<String, String>>()
    /**
     * Keyed by project id, and insertion order sets the order of the getproject.php list.
     */
    val projects = LinkedHashMap<String, Project>()
    /** One entry a monitortime.php report, with the fields the app sent. */
    val reports = mutableListOf<Map<String, String>>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        // Every page under /fwgalert/ goes to handle, and use closes the exchange even when handle
        // throws.
        server.createContext("/fwgalert/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        // Pairs without '=' are dropped, a value keeps any later '=' (a=b=c gives a to b=c), and a
        // repeated key keeps its last value.
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        var code = 200
        val body = try {
            // Only the last path segment picks the page, and the lock lets one request at a time
            // read and change the maps.
            synchronized(this) { route(exchange.requestURI.path.substringAfterLast('/'), form) }
        } catch (e: Fail) {
            code = e.code
            null
        }
        val head = mapOf("success" to (code == 200), "code" to code.toString(), "message" to if (code == 200) "OK" else "Error")
        val bytes = Gson().toJson(mapOf("head" to head, "body" to body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        // The HTTP status equals head.code, so a client sees 400 or 404 with its standard reason
        // phrase.
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /**
     * An empty value counts as missing, so tokens= with nothing after it answers 400.
     */
    private fun need(form: Map<String, String>, key: String) = form[key]?.takeIf { it.isNotEmpty() } ?: throw Fail(400)

    /**
     * A missing project_id answers 400 before the lookup, and an unknown id answers 404.
     */
    private fun project(form: Map<String, String>) = projects[need(form, "project_id")] ?: throw Fail(404)

    private fun route(page: String, form: Map<String, String>): Any = when (page) {
        "firebase_notification.php" -> {
            val name = need(form, "name")
            tokens[name] = need(form, "tokens") to need(form, "platforms")
            mapOf("name" to name, "tokens" to form["tokens"], "platforms" to form["platforms"], "isAdmin" to if (name in admins) "Y" else "N")
        }
        "getproject.php" -> projects.values.map {
            mapOf("project_id" to it.id, "project_name" to it.name, "public_ip" to it.ip, "projectmember" to it.members.map { m -> mapOf("name" to m) })
        }
        "config_project.php" -> when (need(form, "request_method")) {
            "ADD" -> {
                // Skips ids already in use: with projects 1 and 2 present and nextId at 1, the new
                // project gets id 3.
                while (nextId.toString() in projects) nextId++
                Project(nextId.toString(), need(form, "project_name"), need(form, "public_ip")).also { projects[it.id] = it }.id
            }
            "EDIT" -> project(form).apply { name = need(form, "project_name"); ip = need(form, "public_ip") }.id
            "DEL" -> projects.remove(project(form).id)!!.id
            else -> throw Fail(400)
        }
        "usertoproject.php" -> {
            // The project is looked up first, so an unknown project answers 404 even when name is
            // missing.
            val project = project(form)
            val name = need(form, "name")
            when (need(form, "request_method")) {
                "ADD" -> project.members.add(name)
                "DEL" -> if (!project.members.remove(name)) throw Fail(404)
                else -> throw Fail(400)
            }
            // DEL removes a single occurrence of the name, and both methods answer with the
            // project id.
            project.id
        }
        "monitortime.php" -> {
            project(form)
            listOf("project_id", "name", "tokens", "notidatetime", "alertdatetime", "acceptdatetime")
                    .associateWith { need(form, it) }.also { reports.add(it) }
        }
        else -> throw Fail(404)
    }
}

fun main(args: Array<String>) {
    // The first argument is the port, 8080 by default, and the rest are admin names, as in 9000
    // somchai.
    val server = MonitorServer(args.firstOrNull()?.toInt() ?: 8080, args.drop(1).toSet()).start()
    println("Monitoring server stand-in at ${server.url}")
}
