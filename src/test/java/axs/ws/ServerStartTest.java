/*
 * Starts an Axis2 SimpleHTTPServer once for the class from the repository directory, then sends
 * plain GET and SOAP POST requests and checks the raw response text. The registries and
 * DataExporter return their error inside a normal response. A CommandManager operation called
 * directly throws the licence refusal instead. EventSink answers 0 both over HTTP and when called
 * directly.
 */
package axs.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import axs.ws.command.CommandManager;
import axs.ws.eventSink.EventSink;
import axs.ws.utils.Event;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.transport.http.SimpleHTTPServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The services as deployed from the project's Axis2 repository, called over HTTP. */
public class ServerStartTest {

    private static SimpleHTTPServer server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        int port;
        // Port 0 lets the system choose a free port, and the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Both paths are relative, so the test has to run with the project root as its working
        // directory.
        ConfigurationContext context = ConfigurationContextFactory.createConfigurationContextFromFileSystem("repository", "repository/axis2.xml");
        server = new SimpleHTTPServer(context, port);
        server.start();
        base = "http://localhost:" + port + "/axis2/services/";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String http(String url, String soapBody, String namespace) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A null body sends a GET, as for the service list. Otherwise the body is wrapped in a
        // SOAP 1.1 envelope, with the given namespace bound to the ns prefix, and POSTed.
        if (soapBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            // SOAP 1.1 over HTTP expects a SOAPAction header, so one is sent, empty and quoted.
            connection.setRequestProperty("SOAPAction", "\"\"");
            String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"" + namespace
                    + "\"><soapenv:Body>" + soapBody + "</soapenv:Body></soapenv:Envelope>";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For codes of 400 and above, such as a fault answered with 500, getInputStream would
        // throw, so the error stream is read and the body is still returned as text.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void listsTheSixServicesWithTheirOperations() throws Exception {
        String page = http(base, null, null);
        // The service list page names each deployed service along with its operations.
        for (String service : new String[] {"UserDataManager", "CommandManager", "DataExporter", "DataImporter", "SubscriptionManagerEventSource", "EventSink"}) {
            assertTrue(service, page.contains(service));
        }
        assertTrue(page.contains("readInternalUser"));
        assertTrue(page.contains("ReceiveEvent"));
    }

    @Test
    public void eventSinkAnswersZero() throws Exception {
        String answer = http(base + "EventSink", "<ns:ReceiveEvent><ns:event><ns:id>7</ns:id></ns:event></ns:ReceiveEvent>", "http://eventSink.ws.axs");
        assertTrue(answer, answer.contains("<ns:return>0</ns:return>"));
        assertEquals(0, new EventSink().ReceiveEvent(new Event()));
    }

    @Test
    public void registriesAnswerTheLicenceError() throws Exception {
        String answer = http(base + "UserDataManager", "<ns:readInternalUser><ns:userId>1</ns:userId></ns:readInternalUser>", "http://UserDataManager.ws.axs");
        // The error arrives as an errorCode element inside a normal response, matched here with
        // the ax21 prefix the response text uses.
        assertTrue(answer, answer.contains("<ax21:errorCode>1000</ax21:errorCode>"));
        assertTrue(answer, answer.contains("Unable to login (Module not licensed)"));
    }

    @Test
    public void markFlowTransactionsAnswersASystemErrorNotAFault() throws Exception {
        String answer = http(base + "DataExporter", "<ns:markFlowTransactions><ns:flowNum>1</ns:flowNum><ns:transitId>4</ns:transitId></ns:markFlowTransactions>",
                "http://dataExport.ws.axs");
        assertTrue(answer, answer.contains("errorCode>1000<"));
        // The body contains no "Fault" anywhere: error code 1000 is carried in the normal
        // response.
        assertTrue(answer, !answer.contains("Fault"));
    }

    @Test
    public void commandsThrowTheLicenceFault() throws Exception {
        try {
            // Calling the service class directly bypasses HTTP, so the licence refusal surfaces as
            // a RemoteException.
            CommandManager.gateSetOpen(1);
            fail("the licence check lets the command through");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Module not licensed"));
        }
    }
}
