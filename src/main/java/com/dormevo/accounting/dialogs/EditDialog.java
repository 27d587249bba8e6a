package com.dormevo.accounting.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormevo.accounting.R;
import com.dormevo.accounting.bean.Category;
import com.dormevo.accounting.database.CategoryDao;

/**
 * This Dialog to allow user to add a new category or edit / delete an existing
 * category.
 * 
 */
public final class EditDialog extends BaseDialog implements View.OnClickListener {

	private final CategoryDao accountRepository;
	private final Button saveButton = (Button) findViewById(R.id.btnSave);
	private final Button cancelButton = (Button) findViewById(R.id.btnCancel);
	private final Button deleteButton = (Button) findViewById(R.id.btnDelete);
	private final EditText nameField = (EditText) findViewById(R.id.accName);
	private final EditText numberField = (EditText) findViewById(R.id.accNum);

	private Category account;
	private int minNumber;
	private int maxNumber;
	private int preNumber;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            context
	 * @param repository
	 *            category repository
	 * @param account
	 *            category
	 * @param minNumber
	 *            category code range min number to be provided
	 * @param maxNumber
	 *            category code range max number to be provided
	 * @param mode
	 *            1 to add, 2 to modify
	 */
	public EditDialog(Context context, CategoryDao repository,
			Category account, int minNumber, int maxNumber, int mode) {
		super(context, R.layout.dialog_add_account);

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		this.accountRepository = repository;
		this.account = account;
		this.minNumber = minNumber;
		this.maxNumber = maxNumber;

		if (mode == 1) {
			setTitle(R.string.addCategory);
			deleteButton.setVisibility(View.GONE);
		} else if (mode == 2) {
			setTitle(R.string.modifyCategory);
			deleteButton.setVisibility(View.VISIBLE);
			preNumber = (int) account.getId();
		}

		// set category code
		numberField.setText(account.getId() + "");
		numberField.setSelectAllOnFocus(true);
		numberField.setOnClickListener(this);

		// set category name
		nameField.setText(account.getName());
		nameField.setSelectAllOnFocus(true);
		nameField.setOnClickListener(this);
		nameField.requestFocus();
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {

			boolean success = false;
			if (resultListener != null) {

				// validate data.
				String name = nameField.getText().toString();
				String strNum = numberField.getText().toString();
				int number;
				if (strNum.isEmpty()) {
					numberField.setError(resources.getString(R.string.errorEmpty));
					numberField.requestFocus();
				} else {
					try {
						number = Integer.parseInt(strNum);
					} catch (NumberFormatException e) {
						// more digits than an account number holds: out of range
						number = -1;
					}
					if (!strNum.isEmpty()
							&& (number < minNumber || number > maxNumber)) {
						// Step 1: check the number is within the allowed
						// range.
						String errorMsg = String.format(
								resources
										.getString(R.string.errorAccountNum),
								minNumber, maxNumber);
						numberField.setError(errorMsg);
						numberField.requestFocus();
					} else if (!strNum.isEmpty() && preNumber != number
							&& accountRepository.hasCategory(number)) {
						// Step 2: check if an account with the
						// number is already in use.
						String errorMsg = String
								.format(context
										.getString(R.string.errorAccountNumExist),
										strNum);
						numberField.setError(errorMsg);
						numberField.requestFocus();
					} else if (name.isEmpty()) {
						// Step 3: check required fields
						nameField.setError(resources.getString(R.string.errorEmpty));
						nameField.requestFocus();
					} else {
						account.setId(number);
						account.setName(name);
						success = true;
					}
				}

				if (success) {
					resultListener.onResult(null);
					dismiss();
				}
			}
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == deleteButton) {
			if (deleteListener != null) {
				deleteListener.onDelete();
				dismiss();
			}
		} else if (v == nameField) {
			nameField.selectAll();
		} else if (v == numberField) {
			numberField.selectAll();
		}
	}
}
