package controlCenter.composite;

import zalvoVel.enumDef.AMITDeviceInfo;

import controlCenter.proposal.PopupFileNameInputListener;
import controlCenter.proposal.PopupFileNameInputWindow;
import controlCenter.proposal.ProposalParser;
import controlCenter.tools.AMITTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The proposal files of ./config/Proposal/ in a table, and the buttons that create, load, edit,
 * save, copy, delete and apply them. The view beside it is told through the inform* callbacks;
 * the loaded proposal is proposalParser (null while none is loaded).
 */
public abstract class CompositeProposalFunctionArea extends Composite {

	/**
	 * One row a series: {product name, neutral ROM id, customized ROM id}. Row 0 is the APW
	 * series, row 1 the APC series.
	 */
	public static String[][] ProductName_ROMID = new String[][] {
		{"APW Series", AMITDeviceInfo.APW771AM_P01.getNeutral_ROMID(), AMITDeviceInfo.APW771AM_P01.getCustomized_ROMID()},
		{"APC Series", AMITDeviceInfo.APC772AM_P01.getNeutral_ROMID(), AMITDeviceInfo.APC772AM_P01.getCustomized_ROMID()}
	};

	private static final String	FOLDER		= "./config/Proposal/";
	private static final String	EXTENSION	= ".txt";

	public ProposalParser proposalParser = null;
	public int properWidth = 200;

	private Table		table;
	private TableItem	loadedItem	= null;
	private Button		btnLoad;
	private Button		btnEdit;
	private Button		btnSave;
	private Button		btnSaveAs;
	private Button		btnDelete;
	private Button		btnApply;
	private Font		font;

	public CompositeProposalFunctionArea(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, true));
		font = AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});

		table = new Table(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		table.setFont(font);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setText("Proposal");
		nameColumn.setWidth(90);
		TableColumn seriesColumn = new TableColumn(table, SWT.NONE);
		seriesColumn.setText("Series");
		seriesColumn.setWidth(95);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});

		// The files sorted by name; the item's data is the file's path.
		File[] files = new File(FOLDER).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(EXTENSION)) {
					addItem(file.getPath());
				}
			}
		}

		createButton("New").addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newProposal();
			}
		});
		btnLoad = createButton("Load");
		btnLoad.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				load(table.getSelection()[0]);
			}
		});
		btnEdit = new Button(this, SWT.TOGGLE);
		btnEdit.setFont(font);
		btnEdit.setText("Edit");
		btnEdit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		btnEdit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				informProposalEdit(btnEdit.getSelection());
			}
		});
		btnSave = createButton("Save");
		btnSave.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				informButtonWillSave();
				proposalParser.exportFile();
			}
		});
		btnSaveAs = createButton("Save As");
		btnSaveAs.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				saveAs();
			}
		});
		btnDelete = createButton("Delete");
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				delete(table.getSelection()[0]);
			}
		});
		btnApply = createButton("Apply");
		btnApply.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				apply((String) table.getSelection()[0].getData());
			}
		});
		updateButtons();
	}

	/**
	 * Told after a proposal is loaded into proposalParser; oldItem is the item loaded before
	 * (null for none).
	 */
	public abstract void informLoadProposal(TableItem oldItem, TableItem loadItem);

	/**
	 * Told when editing of the loaded proposal is turned on or off.
	 */
	public abstract void informProposalEdit(boolean isEdit);

	/**
	 * Told before proposalParser is written to its file.
	 */
	public abstract void informButtonWillSave();

	/**
	 * Told before proposalParser is written to a new file.
	 */
	public abstract void informButtonWillSaveAs();

	/**
	 * Told when the loaded proposal's file is deleted; proposalParser is then null.
	 */
	public abstract void informDeleteLoadedProposal(String filePath);

	/**
	 * Told when a proposal is loaded, with its series (product name) and ROM id.
	 */
	public abstract void informSelectedProductROMIDChanged(String productName, String romID);

	private Button createButton(String text) {
		Button button = new Button(this, SWT.PUSH);
		button.setFont(font);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return button;
	}

	/**
	 * Load, Delete and Apply need a selected item; Edit, Save and Save As a loaded proposal.
	 */
	private void updateButtons() {
		boolean selected = table.getSelectionCount() > 0;
		btnLoad.setEnabled(selected);
		btnDelete.setEnabled(selected);
		btnApply.setEnabled(selected);
		btnEdit.setEnabled(proposalParser != null);
		btnSave.setEnabled(proposalParser != null);
		btnSaveAs.setEnabled(proposalParser != null);
	}

	/**
	 * The row of the series of a ROM id, -1 for none.
	 */
	private static int getSeries(String romID) {
		for (int i = 0; i < ProductName_ROMID.length; i++) {
			if (ProductName_ROMID[i][1].equals(romID) || ProductName_ROMID[i][2].equals(romID))
				return i;
		}
		return -1;
	}

	private static String getPath(String name) {
		return FOLDER + name + EXTENSION;
	}

	/**
	 * Adds the item of a proposal file: its name and series.
	 */
	private TableItem addItem(String path) {
		String name = new File(path).getName();
		String series = "";
		ProposalParser parser = new ProposalParser(path);
		try {
			parser.parser();
			if (getSeries(parser.getROMID()) >= 0)
				series = ProductName_ROMID[getSeries(parser.getROMID())][0];
		} catch (IOException e) {
			e.printStackTrace();
		}
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(new String[] {name.substring(0, name.length() - EXTENSION.length()), series});
		item.setData(path);
		return item;
	}

	/**
	 * Asks a name and a series, and writes an empty proposal of that series; a name already used
	 * is refused.
	 */
	private void newProposal() {
		String[] series = new String[ProductName_ROMID.length];
		for (int i = 0; i < series.length; i++) {
			series[i] = ProductName_ROMID[i][0];
		}
		PopupFileNameInputWindow.Popup(getShell(), series, new PopupFileNameInputListener() {
			public boolean userEnterFileName(String fileName, int serialIndex) {
				if (new File(getPath(fileName)).exists())
					return false;
				ProposalParser parser = new ProposalParser(getPath(fileName));
				parser.setROMID(ProductName_ROMID[serialIndex][1]);
				parser.exportFile();
				table.setSelection(addItem(getPath(fileName)));
				updateButtons();
				return true;
			}
		});
	}

	/**
	 * Reads the item's file into proposalParser and ends editing.
	 */
	private void load(TableItem item) {
		ProposalParser parser = new ProposalParser((String) item.getData());
		try {
			parser.parser();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		TableItem oldItem = loadedItem;
		if (oldItem != null && !oldItem.isDisposed())
			oldItem.setForeground(null);
		proposalParser = parser;
		loadedItem = item;
		item.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
		btnEdit.setSelection(false);
		informProposalEdit(false);
		informLoadProposal(oldItem, item);
		int series = getSeries(parser.getROMID());
		informSelectedProductROMIDChanged(series >= 0 ? ProductName_ROMID[series][0] : "", parser.getROMID());
		updateButtons();
	}

	/**
	 * Asks a new name, writes the loaded proposal there and loads that file; a name already used
	 * keeps the dialog open.
	 */
	private void saveAs() {
		PopupFileNameInputWindow.Popup(getShell(), new PopupFileNameInputListener() {
			public boolean userEnterFileName(String fileName, int serialIndex) {
				if (new File(getPath(fileName)).exists())
					return false;
				informButtonWillSaveAs();
				proposalParser.exportFile(getPath(fileName));
				TableItem item = addItem(getPath(fileName));
				table.setSelection(item);
				load(item);
				return true;
			}
		});
	}

	/**
	 * Removes the item's file; deleting the loaded proposal unloads it first.
	 */
	private void delete(TableItem item) {
		String path = (String) item.getData();
		if (item == loadedItem) {
			proposalParser = null;
			loadedItem = null;
			btnEdit.setSelection(false);
			informProposalEdit(false);
			informDeleteLoadedProposal(path);
		}
		new File(path).delete();
		item.dispose();
		updateButtons();
	}

	/**
	 * Opens the dialog that sends the proposal file of path to the chosen APs.
	 */
	private void apply(String path) {
		ProposalParser parser = new ProposalParser(path);
		try {
			parser.parser();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		ArrayList<String[]> data = new ArrayList<String[]>();
		for (TableItem item : table.getItems()) {
			data.add(new String[] {item.getText(0), (String) item.getData()});
		}
		Shell shell = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("Apply Proposal");
		shell.setLayout(new FillLayout());
		CompositeSendProposal sendProposal = new CompositeSendProposal(shell, SWT.NONE, data, new ProposalSendThread(), parser);
		Rectangle trim = shell.computeTrim(0, 0, sendProposal.properWidth, sendProposal.properHight);
		shell.setSize(trim.width, trim.height);
		shell.setLocation(getShell().getLocation().x + (getShell().getSize().x - trim.width) / 2,
				getShell().getLocation().y + (getShell().getSize().y - trim.height) / 2);
		shell.open();
	}
}
