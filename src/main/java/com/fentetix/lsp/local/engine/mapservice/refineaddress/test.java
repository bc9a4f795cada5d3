/*
 * Console driver: it reads lines from standard input in chunks of up to 50 bytes and passes each
 * non-blank line to AddressManager.divert. It prints the elapsed milliseconds and the result's
 * caption and uid, and stops when a line reads "end".
 */
package com.fentetix.lsp.local.engine.mapservice.refineaddress;

public class test
{

      public test()
      {
      }

      public static void main(String args[])
      {
        test t = new test();
        try
        {
            byte b[] = new byte[50];
            int cnt = System.in.read(b, 0, b.length);
            // The last two bytes of each read are dropped as the line terminator, so "abc\r\n"
            // becomes "abc". At end of input, read returns -1, this constructor throws, and the
            // catch below ends the program.
            String s = new String(b, 0, cnt - 2);
            // Because the loop tests after running, the first line is processed even when it is
            // "end".
            do
            {
                if (s.trim().length() > 0)
                    t.function(s, "1147");
                cnt = System.in.read(b, 0, b.length);
                s = new String(b, 0, cnt - 2);
            } while (!s.equals("end"));
            System.out.println("program exits.");
        }
        catch (Exception e)
        {
            e.printStackTrace();
      }
      }

      public void function(String Line,String app)
      {
        try
        {
                // The elapsed time printed below covers only the divert call.
                long t=System.currentTimeMillis();
                DiversionResult dr=AddressManager.divert(Line);
    System.out.println(System.currentTimeMillis()-t);
    System.out.println(dr.caption);
    System.out.println(dr.uid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
      }


}
