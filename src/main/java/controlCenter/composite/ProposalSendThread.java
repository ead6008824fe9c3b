package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.SNMP4J_AMIT;

import controlCenter.proposal.ProposalParser;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Paths and devices must be added before start(). run() then starts one sender per distinct device
 * address and waits until it is notified.
 */
class ProposalSendThread extends Thread
{
    // SNMP OID and default VALUE
    private enum proposalSendEnum
    {
        // OID                                VALUE(default)
        Clean    (".1.3.6.1.4.1.12823.3.3.9.5.8.2.0", "2"),
        /**
         * Buffer has no default. Each sender sets its chunks with their own values, so that
         * senders running at once do not share one.
         */
        Buffer   (".1.3.6.1.4.1.12823.3.3.9.5.8.3.0", null),
        Execution(".1.3.6.1.4.1.12823.3.3.9.5.8.1.0", "2");
        
        private String oid;
        private String value;
        
        proposalSendEnum(String oid, String value)
        {
            this.oid   = oid;
            this.value = value;
        }

        public String getOID()
        {
        	return this.oid;
        }

        public String getValue()
        {
        	return this.value;
        }

        /**
         * The value is stored on the enum constant itself, and the constant is returned so the
         * call can chain into getValue().
         */
        public proposalSendEnum setValue(String value)
        {
        	this.value = value; return this;
        }
    }

    private ArrayList<Thread> deviceSend         = new ArrayList<Thread>();
    private ArrayList<String> proposalPathList   = new ArrayList<String>();
    private ArrayList<BasicClass> DeviceList = new ArrayList<BasicClass>();
    /**
     * False once a sender failed a step or its wait was interrupted; guarded by this object.
     */
    private boolean isAllSuccess = true;
    
    @Override
    public void run()
    {
        // Multi-thread of send proposal
        Set<String> address = new HashSet<String>();
        for(int i = 0 ; i < DeviceList.size() ; i++)
        {
            // HashSet.add returns false for an address already seen, so each address gets exactly
            // one sender and the first device with that address wins.
            if(address.add(DeviceList.get(i).address))
            {
                // If is true, the device can be sure to operate, because it is unique device
                final SNMP4J_AMIT snmp4j_AMIT = new SNMP4J_AMIT(DeviceList.get(i));
                // The thread's name is its index in DeviceList. Every sender reads the same
                // proposalPathList.
                Thread thread = new Thread(new SendProcess(ProposalSendThread.this, snmp4j_AMIT, proposalPathList), String.valueOf(i));
                // deviceSend is read and changed by the senders under this object's monitor.
                synchronized (ProposalSendThread.this) { deviceSend.add(thread); }
                thread.start();
            }
        }
        
        synchronized (ProposalSendThread.this)
        {
            try
            {
                // wait() needs this object's monitor. When run() is entered through start(), the
                // current thread is this object, so the enclosing synchronized block provides that
                // monitor. Each sender leaves deviceSend when it ends, so the wait lasts while one
                // is still sending, even if all ended before this point.
                while(!deviceSend.isEmpty())
                    Thread.currentThread().wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                isAllSuccess = false;
            }

            // Check send proposal results finally
            if(isAllSuccess)
                System.out.println(AMITTools.getCurrentTimeString(false) + "Apply proposal success!");
            else
                System.err.println(AMITTools.getCurrentTimeString(true) + "Apply proposal failure!");
        }
    }

    /**
     * Sends to one device in a fixed order: Clean, then every buffer chunk of every proposal, then
     * Execution. Any failed step means Execution is never reached.
     */
    private class SendProcess implements Runnable
    {
        private String ResultMessage;
        private Thread                   parent;
        private SNMP4J_AMIT              snmp4j_AMIT;
        private ArrayList<String>        proposalPathList;

        
        public SendProcess(Thread parent, SNMP4J_AMIT snmp4j_AMIT, ArrayList<String> proposalPathList)
        {
            this.parent            = parent;
            this.snmp4j_AMIT       = snmp4j_AMIT;
            this.proposalPathList  = proposalPathList;
        }
        
        @Override
        public void run()
        {
            boolean isSuccess = false;

            try
            {
                // stage1: clean all proposal list which existed
                if((isSuccess = snmp4j_AMIT.Set(proposalSendEnum.Clean.getOID(), proposalSendEnum.Clean.getValue())))
                {
                    // stage2: send each proposal(multi-proposal for adding the buffer)
                    ProposalParser pParser = null;
                    String[] proposalStr = null;

                    for(String path : proposalPathList)
                    {
                        pParser = new ProposalParser(path);
                        pParser.parser();
                        // A single proposal can produce several buffer strings. Each one goes out
                        // as a separate SET, in order.
                        proposalStr = pParser.createBuffer();

                        // record the proposal send status, if once failure, break and end, the proposal send failed
                        for(String buffer : proposalStr)
                        {
                            // set buffer
                            if(!(isSuccess = snmp4j_AMIT.Set(proposalSendEnum.Buffer.getOID(), buffer)))
                            {
                            	System.err.println(AMITTools.getCurrentTimeString(true) + "SET buffer set batch proposal str is failure");
                                break;
                            }
                        }
                        
                        if(!isSuccess)
                        {
                        	System.err.println(AMITTools.getCurrentTimeString(true) + "SET buffer set batch proposal str is failure, so this device skip");
                            // Returning here, after notifying, skips Execution when the buffers
                            // were only partly sent.
                            proposalSendNotify(false); return;
                        }
                    }
                    
                    // stage3: execution set
                    if(isSuccess)
                    {
                        if(!(isSuccess = snmp4j_AMIT.Set(proposalSendEnum.Execution.getOID(), proposalSendEnum.Execution.getValue())))
                        {
                        	System.err.println(AMITTools.getCurrentTimeString(true) + "SET execution is failure");
                        }
                    }
                }
                else
                {
                    // Check the result of send proposal [Clean]
                	System.err.println(AMITTools.getCurrentTimeString(true) + "SET clean is failure");
                }
            }
            catch(Exception e)
            {
                // Parser or SNMP exceptions end this device's send as a failure, and the notify
                // below still runs.
                e.printStackTrace();
                isSuccess = false;
            }
            
            proposalSendNotify(isSuccess);
        }

        /**
         * Called whenever a sender finishes, with its result. The sender leaves deviceSend, and it
         * wakes the waiting parent only if the loop finds no other sender to wait for.
         */
        private void proposalSendNotify(boolean isSuccess)
        {
            synchronized (parent)
            {
                deviceSend.remove(Thread.currentThread());
                isAllSuccess &= isSuccess;

                for(Thread tempThread : deviceSend)
                {
                    // The caller skips itself.
                    if(tempThread == Thread.currentThread())
                        continue;

                    if(tempThread.getState() == Thread.State.TERMINATED ||
                        tempThread.getState() == Thread.State.NEW)
                        continue;

                    // Another send thread exists, so the parent is not notified here
                    return;
                }

                // Notify the parent thread
                parent.notifyAll();
            }
        }
    }

    public void addProposalPath(String path)
    {
        this.proposalPathList.add(path);
    }

    public void addDevice(BasicClass device)
    {
        this.DeviceList.add(device);
    }
}
