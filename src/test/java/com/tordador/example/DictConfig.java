package com.tordador.example;

import com.tordador.core.entity.LongIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A custom dictionary: its name and the native SQL that lists its codes and names, read by the
 * SQL setting of dict.properties.
 */
@Entity
@Table(name = "SYS_DICT_CONFIG")
public class DictConfig extends LongIdEntity {

	private String dictName;

	@Column(length = 1000)
	private String sqlText;
}
