/*
 * Builds a dialog body that lists proposal files beside the known access points and hands the
 * user's choice to a ProposalSendThread. The constructor fills the left table from the given rows
 * and the right table from the APs in GraphDataManager. In each table it places a check box in
 * column 1 of every row through a TableEditor. An AP's box is enabled only when the device is
 * alive and its model matches the family derived from the parser's ROMID. Pressing Apply with at
 * least one AP checked adds the parser's file path and each checked device to the thread, starts
 * it and closes the shell, so sending goes on after the dialog is gone.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;

import controlCenter.proposal.ProposalParser;
import controlCenter.statistic.GraphBasicClass;
import controlCenter.statistic.GraphDataManager;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * All widgets are built once in the constructor, and the check box lists are not fields: they live
 * in local finals that the Apply listener captures.
 */
class CompositeSendProposal extends Composite
{
    // Composite style is simple or advance
    final boolean simpleStyle = true;

    // Device list is single select or multi select
    final boolean singleProposalFlag = true;

    /**
     * These are only starting values; the constructor sets them to 545 by 400 before creating any
     * widget.
     */
    public int properWidth    = 400;
    public int properHight    = 600;
    
    // Content
    private ArrayList<String[]> proposalData = null;

    private Table leftProposalTable  = null;
    private Table rightProposalTable = null;
    private Table rightAPTable       = null;

    /**
     * Preconditions: data must be non-null, with each row holding a name at [0] and a file path at
     * [1]. proposalParser must already have a ROMID to compare. sendThread must not have been
     * started, since Apply calls start() on it.
     */
    public CompositeSendProposal(Composite parent, int style, ArrayList<String[]> data, final ProposalSendThread sendThread,final ProposalParser proposalParser)
    {
        super(parent, style);
        setLayout(new FormLayout());

        // The field and the loop below refer to the same list; rows are read through data and
        // counted through proposalData.
        proposalData = data;

            properWidth = 545;
            properHight = 400;

            // Table title choose
            leftProposalTable = new Table(this, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
            leftProposalTable.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
            leftProposalTable.setHeaderVisible(true);
            leftProposalTable.setLinesVisible(true);

            FormData lpFormData = new FormData();
            lpFormData.top    = new FormAttachment(0, 10);
            lpFormData.left   = new FormAttachment(0, 10);
            
            lpFormData.right  = new FormAttachment(leftProposalTable, 0, SWT.LEFT);
            // The table stops 10 px above the 90% line, which leaves the lowest tenth for the
            // Apply button.
            lpFormData.bottom = new FormAttachment(90, -10);
            
            leftProposalTable.setLayoutData(lpFormData);

          //----------------------------------------------- Proposal list -----------------------------------------------

            // For check button
            final ArrayList<Button> proposalCBList = new ArrayList<Button>();

            // Title section of left table:
            TableColumn pInvisibleColumn = new TableColumn(leftProposalTable, SWT.NONE);
            // Zero width and no resizing keep this column out of view while it carries each row's
            // index as text.
            pInvisibleColumn.setText("Not seen!!");
            pInvisibleColumn.setResizable(false);
            pInvisibleColumn.setMoveable(false);
            pInvisibleColumn.setWidth(0);
            
            TableColumn pCheckBoxColumn = new TableColumn(leftProposalTable, SWT.NONE);
            pCheckBoxColumn.setText("");
            pCheckBoxColumn.setResizable(false);
            pCheckBoxColumn.setMoveable(false);
            pCheckBoxColumn.setWidth(25);
            
            TableColumn proposalColumn = new TableColumn(leftProposalTable, SWT.CENTER | SWT.BORDER);
            proposalColumn.setText("Proposal list");
            proposalColumn.setResizable(false);
            proposalColumn.setMoveable(false);
            proposalColumn.setWidth(140);
            
            TableColumn pLocationColumn = new TableColumn(leftProposalTable, SWT.CENTER | SWT.BORDER);
            pLocationColumn.setText("File path");
            pLocationColumn.setResizable(false);
            pLocationColumn.setMoveable(false);
            // Also zero width: the file path from each row's [1] is stored here without being
            // shown.
            pLocationColumn.setWidth(0);

            // Content section of left table:
            for(int i = 0 ; i < proposalData.size() ; i++)
            {
            	TableItem tableItem = new TableItem(leftProposalTable, SWT.NONE);
                tableItem.setText(0,String.valueOf(i));
                // A row with fewer than two entries throws ArrayIndexOutOfBoundsException here or
                // on the next line.
                tableItem.setText(2,data.get(i)[0]);
                tableItem.setText(3,data.get(i)[1]);
                
                Button checkButton = new Button(leftProposalTable, SWT.CHECK);
                checkButton.setText("");
                proposalCBList.add(checkButton);

                checkButton.pack();
                // The width is reset to the packed box width on every row; with no rows the column
                // keeps its width of 25.
                pCheckBoxColumn.setWidth(checkButton.getSize().x);

                TableEditor e = new TableEditor(leftProposalTable);
                e.grabHorizontal = true;
                e.minimumWidth = checkButton.getSize().x;
                e.horizontalAlignment = SWT.CENTER;
                // The editor pins the box over column 1 of this row, so box i always sits on row
                // i.
                e.setEditor (checkButton, tableItem, 1);
            }

          //----------------------------------------------- APs list -----------------------------------------------
            rightAPTable = new Table(this, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
            rightAPTable.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
            rightAPTable.setHeaderVisible(true);
            rightAPTable.setLinesVisible(true);

            FormData rapFormData = new FormData();
            // The AP table shares the left table's top, and its left edge is attached to the left
            // table's right edge, so the two sit side by side.
            rapFormData.top    = new FormAttachment(leftProposalTable, 0, SWT.TOP);
            rapFormData.left   = new FormAttachment(leftProposalTable, 0);
            rapFormData.right  = new FormAttachment(rightAPTable, 525, SWT.LEFT);
            rapFormData.bottom = new FormAttachment(90, -10);
            
            rightAPTable.setLayoutData(rapFormData);

            // For check button
            final ArrayList<Button> apsCBList = new ArrayList<Button>();

            // Title section of right table:
            TableColumn apInvisibleColumn = new TableColumn(rightAPTable, SWT.NONE);
            // As in the left table, this hidden column holds the row index, and Apply reads it
            // back to find the device.
            apInvisibleColumn.setText("Not seen!!");
            apInvisibleColumn.setResizable(false);
            apInvisibleColumn.setMoveable(false);
            apInvisibleColumn.setWidth(0);
            
            TableColumn apCheckBoxColumn = new TableColumn(rightAPTable, SWT.NONE);
            apCheckBoxColumn.setText("");
            apCheckBoxColumn.setResizable(false);
            apCheckBoxColumn.setMoveable(false);
            apCheckBoxColumn.setWidth(25);
            
            TableColumn apsNameColumn = new TableColumn(rightAPTable, SWT.CENTER | SWT.BORDER);
            apsNameColumn.setText("Name");
            apsNameColumn.setResizable(false);
            apsNameColumn.setMoveable(false);
            apsNameColumn.setWidth(120);
            
            TableColumn apsModelColumn = new TableColumn(rightAPTable, SWT.CENTER | SWT.BORDER);
            apsModelColumn.setText("Model");
            apsModelColumn.setResizable(false);
            apsModelColumn.setMoveable(false);
            apsModelColumn.setWidth(120);
            
            TableColumn apsIPColumn = new TableColumn(rightAPTable, SWT.CENTER | SWT.BORDER);
            apsIPColumn.setText("IP address");
            apsIPColumn.setResizable(false);
            apsIPColumn.setMoveable(false);
            apsIPColumn.setWidth(130);
            
            TableColumn apsMacColumn = new TableColumn(rightAPTable, SWT.CENTER | SWT.BORDER);
            apsMacColumn.setText("MAC");
            apsMacColumn.setResizable(false);
            apsMacColumn.setMoveable(false);
            apsMacColumn.setWidth(130);

            // Identified the ROMID
            String modelString = "WrongType";
            
            // The two ROMIDs in row 0 of ProductName_ROMID map to "APW" and the two in row 1 to
            // "APC". Any other ROMID leaves "WrongType".
            if(proposalParser.getROMID().equals(CompositeProposalFunctionArea.ProductName_ROMID[0][1]) 
            		|| proposalParser.getROMID().equals(CompositeProposalFunctionArea.ProductName_ROMID[0][2]))
            {
            	modelString = "APW";
            }
            else if(proposalParser.getROMID().equals(CompositeProposalFunctionArea.ProductName_ROMID[1][1])
            		|| proposalParser.getROMID().equals(CompositeProposalFunctionArea.ProductName_ROMID[1][2]))
            {
            	modelString = "APC";
            }

            // Content section of right table:
            final ArrayList<GraphBasicClass> apsList = GraphDataManager.getDefault().getAPsList();
            // Rows are added in list order, so table row i, apsCBList entry i and apsList index i
            // all refer to the same device.
            for(int i = 0 ; i < apsList.size() ; i++)
            {
            	TableItem tableItem = new TableItem(rightAPTable, SWT.NONE);
            	tableItem.setText(0,String.valueOf(i));
            	tableItem.setText(2,apsList.get(i).deviceName);
            	tableItem.setText(3,AMITTools.getCustomModelNameFromModel(apsList.get(i).model));
            	tableItem.setText(4,apsList.get(i).address);
            	tableItem.setText(5,apsList.get(i).mac);
                
                Button checkButton = new Button(rightAPTable, SWT.CHECK);
                checkButton.setText("");
                apsCBList.add(checkButton);

                checkButton.pack();
                apCheckBoxColumn.setWidth(checkButton.getSize().x);

                // According to device model and the alive status to select those details
                if(!apsList.get(i).model.contains(modelString) || !apsList.get(i).isAlive())
                {
                	checkButton.setEnabled(false);
                }

                TableEditor e = new TableEditor(rightAPTable);
                e.grabHorizontal = true;
                e.minimumWidth = checkButton.getSize().x;
                e.horizontalAlignment = SWT.CENTER;
                e.setEditor (checkButton, tableItem, 1);
            }
            
            // send button
            Button sendButton = new Button(this, SWT.PUSH);
            sendButton.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
            sendButton.setText("Apply");

            FormData sButtonFormData = new FormData();
            // The button starts 5 px below the left table and spans from that table's left edge to
            // the AP table's right edge, down to 5 px above the bottom.
            sButtonFormData.top    = new FormAttachment(leftProposalTable, 5);
            sButtonFormData.left   = new FormAttachment(leftProposalTable, 0, SWT.LEFT);
            sButtonFormData.right  = new FormAttachment(rightAPTable, 0, SWT.RIGHT);
            sButtonFormData.bottom = new FormAttachment(100, -5);
            sendButton.setLayoutData(sButtonFormData);

            sendButton.addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event event)
                {
                    // Check whether any AP has been selected
                    
                    boolean isSelected = false;
                    // Every box is scanned; one checked box is enough to set the flag.
                    for(int i = 0 ; i < apsCBList.size() ; i++)
                    {
                        if(apsCBList.get(i).getSelection())
                        {
                            isSelected = true;
                        }
                    }

                    // If user has selected the APs
                    if(isSelected && apsCBList.size() != 0)
                    {
                        // Send proposal here
                    	sendThread.addProposalPath(proposalParser.getFile().getAbsolutePath());

                        for(int i = 0 ; i < apsCBList.size() ; i++)
                        {
                            if(apsCBList.get(i).getSelection())
                            {
                                // Trace for checked box i: row i's column 0 holds "i", which is
                                // parsed back to i, and GraphDataManager's entry for that index is
                                // wrapped in a new BasicClass. For example, the third box yields
                                // index 2.
                                BasicClass target = new BasicClass(GraphDataManager.getDefault().getGraphBasicClass(Integer.parseInt(rightAPTable.getItem(i).getText(0))));
                                sendThread.addDevice(target);
                            }
                        }
                        // start() may run only once per thread. Inside, devices sharing an address
                        // are sent to once, and each sender performs clean, buffer and execution
                        // sets in that order.
                        sendThread.start();

                        // Closing happens right after start(), without waiting, so the result is
                        // reported only on the console by the thread.
                        CompositeSendProposal.this.getShell().close(); // Finish the send proposal
                    }
                }
            });
    }
}
