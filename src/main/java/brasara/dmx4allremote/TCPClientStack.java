/*
 * Keeps one TCP connection to port 10001 on a given host. A background thread opens it and reads
 * it, while callers send from their own thread. Until that thread has connected and set the
 * writer, sendMessage returns an empty string without sending. The reader appends each received
 * char to inMessage; sendMessage clears it, writes, sleeps for the delay and takes what arrived as
 * the reply. stop only clears the run flag, so the loop ends after its current read returns or
 * times out.
 */
package brasara.dmx4allremote;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;

class TCPClientStack
{
    private static final int intServerPort  = 10001;
    private BufferedReader  inputTcpData    ;
    private BufferedWriter  outputTcpData   = null;
    private DataOutputStream dataOutputStream;
    /**
     * inMessage is shared: the reader thread appends to it, and sendMessage clears and collects
     * it.
     */
    private String strIpAddress, inMessage;
    private boolean ClientRun = false;


    void init(String strIp)
    {                                                       /* Startup TCP thread init */
        strIpAddress = strIp;
        Thread clientThread = new Thread(new ClientThread());
        clientThread.start();
    }


    void stop() {ClientRun = false;}                        /* Shutdown Client thread */


    String sendMessage(String OutText, int delay)           /* Write TCP text method */
    {
        String ret = "";
        if (outputTcpData != null)
        {
            try
            {
                inMessage = ""; outputTcpData.write(OutText); outputTcpData.flush();
                // With delay 100, the reply is whatever arrived in those 100 ms; later characters
                // are discarded when the next send clears the buffer.
                Thread.sleep(delay);
                ret = inMessage; inMessage = "";
            }
            catch (Exception e) {e.printStackTrace();}
        }

        return ret;
    }

    String sendMessage(byte[] OutData, int delay)           /* Write TCP char method */
    {
        String ret = "";
        if (outputTcpData != null)
        {
            try
            {
                // Writes only OutData[0]; an empty array throws, and the exception is caught and
                // printed.
                inMessage = ""; dataOutputStream.write(OutData, 0, 1);
                Thread.sleep(delay);
                ret = inMessage; inMessage = "";
            }
            catch (Exception e) {e.printStackTrace();}
        }

        return ret;
    }


    /* -> Client Methode SUB Thread <- */
    private class ClientThread implements Runnable
    {
        public void run()
        {
            try
            {
                InetAddress serverAddr = InetAddress.getByName(strIpAddress);
                // If the lookup or connect fails, the streams stay null, so every sendMessage
                // returns an empty string.
                Socket socket = new Socket(serverAddr, intServerPort);
                // Each timed-out read throws an IOException caught inside the loop, so ClientRun
                // is rechecked at least every 400 ms and stop takes effect.
                socket.setSoTimeout(400);                   // Timeout define

                inputTcpData     = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                outputTcpData    = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                inMessage        = "";
                ClientRun        = true;

                /* Main loop */
                while (ClientRun)
                {
                    try
                    {
                        int inChar = inputTcpData.read();
                        if (inChar != -1) inMessage += (char) inChar;
                        else ClientRun = false;             // Server closed the connection
                    }
                    catch (IOException e) {e.printStackTrace();}
                }

                // Nulling the writer makes later sendMessage calls skip sending after a
                // disconnect.
                outputTcpData.close();  outputTcpData = null;
                inputTcpData.close();   inputTcpData  = null;
                socket.close();
            }
            catch (IOException e1) {e1.printStackTrace();}
        }
    }
}
