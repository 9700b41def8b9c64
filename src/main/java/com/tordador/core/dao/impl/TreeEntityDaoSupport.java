/*
 * Keeps tree fields consistent as nodes are saved, moved, deleted and copied. Saving a node that
 * already exists copies its non-tree properties and then delegates placement to sort. Sort
 * reorders siblings, re-parents the node through placeUnder, and recomputes descendants in order
 * of depth. All lookups go through findNodes, which adds the logic-delete filter, so deleted rows
 * never count as siblings or children. renumber rewrites index as 0..n-1 after each change.
 */
package com.tordador.core.dao.impl;

import com.tordador.core.commons.EntityHelper;
import com.tordador.core.dao.ITreeEntityDaoSupport;
import com.tordador.core.entity.AbstractTreeEntity;
import com.tordador.core.exception.BaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能: 树型实体数据操作支持对象<br>
 *
 * 继承EntityDaoSupport，维护AbstractTreeEntity的树字段：<br>
 * 1、depth：根节点为0，子节点为父节点深度+1<br>
 * 2、parentids、names：从根节点起各祖先的id、名称，每个后跟","<br>
 * 3、leaf：没有（未删除的）子节点时为true<br>
 * 4、index：在兄弟节点中的位置，从0开始<br>
 */
@SuppressWarnings("all")
@Transactional
public abstract class TreeEntityDaoSupport<T extends AbstractTreeEntity<PK>, PK> extends EntityDaoSupport<T, PK> implements ITreeEntityDaoSupport<T, PK> {

	private static final long serialVersionUID = -1930297813620581643L;

	/**
	 * 功能: 保存节点，挂在节点自身的父节点下（没有父节点时为根节点）<br>
	 */
	@Override
	public T saveNode(T node) {
		return saveNode(node.getParent() == null ? null : node.getParent().getId(), node);
	}

	/**
	 * 功能: 保存节点为指定父节点的最后一个子节点<br>
	 * 描述：设置节点的深度、全父节点id、全父节点名称、是否叶子及顺序，父节点不再是叶子<br>
	 * 已保存的节点：保存其修改后按sort移动，同一父节点下保持位置，否则为新父节点的最后一个子节点<br>
	 */
	@Override
	public T saveNode(PK parentId, T node) {
		// An id with no stored row is treated as a new node.
		T saved = node.getId() == null ? null : findById(node.getId());
		if (saved != null) {
			AbstractTreeEntity<PK> oldParent = saved.getParent();
			// Decides whether the move stays under the same parent, treating a null parentId as
			// the root level.
			boolean sameParent = oldParent == null ? parentId == null : oldParent.getId().equals(parentId);
			// MAX_VALUE is clamped to the end of the list inside sort, so a node that changes
			// parent becomes the last child.
			int index = sameParent ? saved.getIndex() : Integer.MAX_VALUE;
			// The tree fields are excluded so that only sort and placeUnder set them; the incoming
			// node cannot overwrite them.
			BeanUtils.copyProperties(node, saved, "id", "parent", "parentId", "children", "depth", "parentids", "names", "index", "leaf");
			sort(saved.getId(), parentId, index);
			return save(saved);
		}
		T parent = parentId == null ? null : findById(parentId);
		List<T> siblings = findChildrensByPid(parentId);
		// Removes the node itself if it is already listed, so its index equals the number of other
		// siblings and it is appended last.
		siblings.remove(node);
		placeUnder(node, parent);
		// A node without an id cannot have children yet, so it starts as a leaf.
		node.setLeaf(node.getId() == null || findChildrensByPid(node.getId()).isEmpty());
		node.setIndex(siblings.size());
		return save(node);
	}

	/**
	 * 挂到父节点下并设置深度、全父节点id与名称
	 */
	private void placeUnder(T node, T parent) {
		node.setParent(parent);
		node.setDepth(parent == null ? 0 : parent.getDepth() + 1);
		// With a parent of id 7 and parentids "1,3,", the child gets "1,3,7,". names is built the
		// same way from the parent's name.
		node.setParentids(parent == null ? "" : parent.getParentids() + parent.getId() + ",");
		node.setNames(parent == null ? "" : parent.getNames() + parent.getName() + ",");
		if (parent != null) {
			parent.setLeaf(false);
		}
	}

	@Override
	public boolean deleteNode(T node) {
		return deleteNodeById(node.getId());
	}

	/**
	 * 功能: 删除节点及其全部子孙节点（支持逻辑删除时为逻辑删除），其余兄弟节点从0重新编号，父节点没有子节点时成为叶子<br>
	 */
	@Override
	public boolean deleteNodeById(PK id) {
		T node = findById(id);
		if (node == null) {
			return false;
		}
		// 先删最深的节点，物理删除时不违反父节点外键
		List<T> nodes = findDescendants(node, "e.depth DESC");
		nodes.add(node);
		for (T each : nodes) {
			// The loop stops at the first failure and returns false; nodes deleted before that
			// point are not restored here.
			if (!deleteById(each.getId())) {
				return false;
			}
		}
		AbstractTreeEntity<PK> parent = node.getParent();
		// The deleted node is no longer returned, so the remaining siblings close the gap.
		List<T> siblings = findChildrensByPid(parent == null ? null : parent.getId());
		renumber(siblings);
		if (parent != null && siblings.isEmpty()) {
			parent.setLeaf(true);
		}
		return true;
	}

	/**
	 * 功能: 按顺序查询直接子节点，pid为null时查询根节点<br>
	 */
	@Override
	public List<T> findChildrensByPid(PK pid) {
		if (pid == null) {
			return findNodes("e.parent IS NULL", "e.index");
		}
		return findNodes("e.parent.id = ?1", "e.index", pid);
	}

	@Override
	public List<T> findChildrenByDepth(int depth) {
		return findNodes("e.depth = ?1", "e.index", depth);
	}

	/**
	 * 子孙节点：全父节点id以该节点的全父节点id加自身id开头
	 */
	private List<T> findDescendants(T node, String orderBy) {
		// For node 7 with parentids "1,3,", the pattern is "1,3,7,%". The trailing comma keeps
		// node 70's subtree from matching.
		return findNodes("e.parentids LIKE ?1", orderBy, node.getParentids() + node.getId() + ",%");
	}

	/**
	 * 按条件查询节点，支持逻辑删除时只查询未删除的节点
	 */
	private List<T> findNodes(String condition, String orderBy, Object... params) {
		StringBuilder jpql = new StringBuilder("SELECT e FROM ").append(EntityHelper.getEntityName(getEntityClass()))
				.append(" e WHERE ").append(condition);
		if (isLogicDelete()) {
			// Rows marked deleted are excluded from every tree query.
			jpql.append(" AND e.deleteStatus = false");
		}
		jpql.append(" ORDER BY ").append(orderBy);
		// Copied into a new ArrayList so callers can add and remove entries.
		return new ArrayList<T>(query(jpql.toString(), params));
	}

	/**
	 * 功能: 节点的全部祖先id，根节点在前<br>
	 */
	@Override
	public List<String> getParentIds(T node) {
		// split drops empty tokens, so a root node ("") gives an empty list.
		return new ArrayList<String>(Arrays.asList(StringUtils.split(node.getParentids(), ',')));
	}

	@Override
	public List<String> getParentIdsById(PK id) {
		T node = findById(id);
		return node == null ? new ArrayList<String>() : getParentIds(node);
	}

	/**
	 * 功能: 全部子孙节点的id，逗号分隔，没有时为""<br>
	 */
	@Override
	public String getChildrenIds(T node) {
		List<Object> ids = new ArrayList<Object>();
		for (T each : findDescendants(node, "e.depth, e.index")) {
			ids.add(each.getId());
		}
		// Ordered by depth and then index; an empty list joins to "".
		return StringUtils.join(ids, ",");
	}

	@Override
	public String getChildrenIdsByPid(PK pid) {
		T node = findById(pid);
		return node == null ? "" : getChildrenIds(node);
	}

	/**
	 * 功能: 节点在兄弟节点中的位置，节点不存在时为-1<br>
	 */
	@Override
	public int getIndex(PK id) {
		T node = findById(id);
		return node == null ? -1 : node.getIndex();
	}

	/**
	 * 功能: 把节点移到pid（null为根）的子节点中的index位置<br>
	 * 描述：重排新旧兄弟节点的顺序；父节点改变时更新节点的深度、全父节点id与名称，以及新旧父节点的叶子标记；子孙节点随之更新（含节点的新名称）<br>
	 * @return 新的兄弟节点，按顺序
	 */
	@Override
	public List<T> sort(PK sourceId, PK pid, int index) throws BaseException {
		T node = findById(sourceId);
		T parent = pid == null ? null : findById(pid);
		if (node == null || (pid != null && parent == null)) {
			throw new BaseException("节点不存在！" + (node == null ? sourceId : pid));
		}
		// The target parent lies in the node's subtree when its parentids starts with the node's
		// own path. Moving there would create a cycle.
		if (parent != null && (parent.equals(node) || parent.getParentids().startsWith(node.getParentids() + node.getId() + ","))) {
			throw new BaseException("不能把节点移到自身或其子孙节点下！" + sourceId);
		}
		AbstractTreeEntity<PK> oldParent = node.getParent();
		PK oldPid = oldParent == null ? null : oldParent.getId();
		List<T> oldSiblings = findChildrensByPid(oldPid);
		// The list the node leaves; if the parent does not change it is reused as the target list.
		oldSiblings.remove(node);
		boolean moved = oldPid == null ? pid != null : !oldPid.equals(pid);
		List<T> siblings = moved ? findChildrensByPid(pid) : oldSiblings;
		// The index is clamped to 0..size. For example, with siblings [A,B,C], moving A to index 2
		// under the same parent gives [B,C] and then [B,C,A].
		siblings.add(Math.max(0, Math.min(index, siblings.size())), node);
		renumber(siblings);
		// Fetched before re-parenting, while parentids still holds the old prefix. Otherwise the
		// LIKE pattern would match nothing.
		List<T> descendants = findDescendants(node, "e.depth");
		if (moved) {
			renumber(oldSiblings);
			placeUnder(node, parent);
			if (oldParent != null && oldSiblings.isEmpty()) {
				oldParent.setLeaf(true);
			}
		}
		// 按深度从父节点重新计算子孙节点的深度、全父节点id与名称
		for (T each : descendants) {
			// Depth order means each parent is recomputed before its children read its parentids
			// and names. The loop also runs when the parent is unchanged, so a renamed node's
			// names reach its descendants.
			placeUnder(each, (T) each.getParent());
		}
		return siblings;
	}

	private void renumber(List<T> siblings) {
		for (int i = 0; i < siblings.size(); i++) {
			siblings.get(i).setIndex(i);
		}
	}

	@Override
	public boolean copyNode(PK sourceId, PK newPid, T nodeNew) {
		return copyNode(sourceId, newPid, nodeNew, true);
	}

	/**
	 * 功能: 把源节点自身的属性（不含id、父节点与子节点）复制到新节点，保存为newPid的最后一个子节点<br>
	 * @param isFourFieldsNeed 为true时按新位置设置深度、是否叶子、全父节点id与名称，否则保留源节点的值
	 * @return 源节点不存在时为false
	 */
	@Override
	public boolean copyNode(PK sourceId, PK newPid, T nodeNew, boolean isFourFieldsNeed) {
		T source = findById(sourceId);
		if (source == null) {
			return false;
		}
		// Tree fields such as depth and parentids are copied too; the branch below decides whether
		// they are recomputed or kept.
		BeanUtils.copyProperties(source, nodeNew, "id", "parent", "parentId", "children");
		if (isFourFieldsNeed) {
			saveNode(newPid, nodeNew);
		} else {
			T parent = newPid == null ? null : findById(newPid);
			nodeNew.setParent(parent);
			if (parent != null) {
				parent.setLeaf(false);
			}
			// The new node is appended last among newPid's current children.
			nodeNew.setIndex(findChildrensByPid(newPid).size());
			save(nodeNew);
		}
		return true;
	}
}
