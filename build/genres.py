#!/usr/bin/env python3
"""Writes the plainest working resource for every R name that the Java files in the build use
(src/main/java less pom.xml's LEFT-OUT copies, and stubs/java) and that no res file, AAR or the
framework defines.

  mvn -q -B generate-sources -Dbuild.dir=/tmp/build-res      (unpacks the AARs that aapt reads)
  BUILD_DIR=/tmp/build-res python3 build/genres.py [REPO] [-v]
  mvn -q -B generate-sources -Dbuild.dir=/tmp/build-res      (aapt over the result)
BUILD_DIR defaults to <repo>/target; GENRES_RES=DIR writes into a copy of res/ instead; -v tells
which views fall back to a parent type and which ids the code casts to clashing types.

Used: R.<type>.<name> of any R package but android.R, and @type/name references in the other res
files that nothing defines.
Defined: every res file under src/main/res that this script did not write, and the AARs' res (one
aapt run over them).
Written: values/gen_*.xml, layout/<name>.xml, drawable|mipmap/<name>.png (selectors and
animation-lists as .xml), anim/<name>.xml. Each written file carries the marker "genres" (an XML
comment with the hash of the rest, a PNG tEXt chunk); a file whose hash no longer fits was edited by
someone else and counts as theirs. Each run rewrites only its own files, from scratch: running it
again changes nothing, drops what another file now defines, and touches no other file.
Layouts: the files that inflate each layout (setContentView, inflate, getLayoutId, super(...),
addItemType, new Adapter(R.layout.x)) and their superclasses give the ids, the casts, declarations,
holder setters and butterknife bindings give the types; a multi-type adapter's switch cases give
each item layout its own ids. Custom views not in the build, abstract or without a
(Context, AttributeSet) constructor fall back to their nearest inflatable parent.
"""
import glob, os, re, struct, subprocess, sys, tempfile, zlib, hashlib, colorsys

_args = [a for a in sys.argv[1:] if not a.startswith("-")]
REPO = os.path.abspath(_args[0] if _args else os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
T = os.environ.get("BUILD_DIR", os.path.join(REPO, "target"))
if not os.path.isabs(T):
    T = os.path.join(REPO, T)
RES = os.environ.get("GENRES_RES", os.path.join(REPO, "src/main/res"))
MARK = "genres"
VERBOSE = "-v" in sys.argv

# ---------------------------------------------------------------- java sources
pom = open(os.path.join(REPO, "pom.xml"), encoding="utf-8").read()
left_out = set(re.findall(r"<exclude>([^<]+)</exclude>",
                          pom.split("<!-- LEFT-OUT-BEGIN -->")[1].split("<!-- LEFT-OUT-END -->")[0]))


def walk(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)


not_yet = re.findall(r"<exclude>([^<]+)</exclude>",
                     pom.split("<!-- NOT-YET-BEGIN -->")[1].split("<!-- NOT-YET-END -->")[0]) if "<!-- NOT-YET-BEGIN -->" in pom else []
not_yet_re = re.compile("|".join("(?:%s)$" % re.escape(p).replace(r"\*\*", ".*").replace(r"\*", "[^/]*") for p in not_yet) or "(?!)")

SRC_ROOTS = [os.path.join(REPO, "src/main/java"), os.path.join(REPO, "stubs/java")]
java_files = []
for root in SRC_ROOTS:
    for f in walk(root):
        if os.path.relpath(f, root) not in left_out:
            java_files.append(f)


def strip_comments(s):
    out, i, n = [], 0, len(s)
    while i < n:
        c = s[i]
        if c == '"' or c == "'":
            j = i + 1
            while j < n and s[j] != c:
                j += 2 if s[j] == "\\" else 1
            out.append(s[i:j + 1]); i = j + 1
        elif s.startswith("//", i):
            j = s.find("\n", i)
            j = n if j < 0 else j
            i = j
        elif s.startswith("/*", i):
            j = s.find("*/", i + 2)
            j = n if j < 0 else j + 2
            out.append("\n" * s.count("\n", i, j)); i = j
        else:
            out.append(c); i += 1
    return "".join(out)


class JFile:
    pass


jfiles = []
by_fqcn = {}
for f in java_files:
    raw = open(f, encoding="utf-8", errors="replace").read()
    jf = JFile()
    jf.path = f
    jf.built = not (f.startswith(SRC_ROOTS[0] + "/") and not_yet_re.match(os.path.relpath(f, SRC_ROOTS[0])))
    jf.raw = raw
    jf.text = strip_comments(raw)
    m = re.search(r"^\s*package\s+([\w.]+)\s*;", jf.text, re.M)
    jf.pkg = m.group(1) if m else ""
    jf.name = os.path.basename(f)[:-5]
    jf.fqcn = (jf.pkg + "." if jf.pkg else "") + jf.name
    jf.imports = {}
    jf.wild = []
    for m in re.finditer(r"^\s*import\s+(static\s+)?([\w.]+)(\.\*)?\s*;", jf.text, re.M):
        if m.group(1):
            continue
        if m.group(3):
            jf.wild.append(m.group(2))
        else:
            jf.imports[m.group(2).rsplit(".", 1)[-1]] = m.group(2)
    m = re.search(r"\bclass\s+" + re.escape(jf.name) + r"\b(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?", jf.text)
    jf.extends = m.group(1) if m else None
    jf.abstract = bool(re.search(r"\babstract\s+(?:\w+\s+)*class\s+" + re.escape(jf.name) + r"\b", jf.text))
    jf.is_class = bool(re.search(r"\bclass\s+" + re.escape(jf.name) + r"\b", jf.text))
    jf.ctor_attrs = bool(re.search(re.escape(jf.name) + r"\s*\(\s*(?:final\s+)?(?:@\w+\s+)?Context\s+\w+\s*,\s*(?:final\s+)?(?:@\w+\s+)?AttributeSet\s+\w+\s*\)", jf.text))
    jfiles.append(jf)
    by_fqcn.setdefault(jf.fqcn, jf)
src_pkgs = {}
for jf in jfiles:
    src_pkgs.setdefault(jf.pkg, set()).add(jf.name)
# a left-out copy still names a class that exists in the tree (only for type lookups)
for root in SRC_ROOTS:
    for f in walk(root):
        rel = os.path.relpath(f, root)[:-5].replace("/", ".")
        src_pkgs.setdefault(rel.rsplit(".", 1)[0] if "." in rel else "", set()).add(rel.rsplit(".", 1)[-1])

R_REF = re.compile(r"(?<![\w$])((?:[a-z]\w*\.)*)R\.(\w+)\.(\w+)")


def r_refs(jf):
    """(type, name, pos) of each R reference that is not android.R."""
    out = []
    for m in R_REF.finditer(jf.text):
        if m.group(1) in ("android.", "com.android.internal."):
            continue
        if m.group(1) == "" and jf.imports.get("R") == "android.R":
            continue
        out.append((m.group(2), m.group(3), m.start(), m.end()))
    return out


# ---------------------------------------------------------------- what res/ defines
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "integer": "integer", "bool": "bool",
              "plurals": "plurals", "drawable": "drawable", "fraction": "fraction", "declare-styleable": "styleable",
              "attr": "attr"}
FILE_DIRS = {"layout": "layout", "drawable": "drawable", "mipmap": "mipmap", "anim": "anim", "animator": "animator",
             "color": "color", "raw": "raw", "xml": "xml", "menu": "menu", "font": "font", "interpolator": "interpolator",
             "transition": "transition"}


def is_gen_file(path):
    """a file this script wrote and nobody has edited since (XML: the marker's hash still fits)"""
    try:
        with open(path, "rb") as fh:
            data = fh.read()
    except OSError:
        return False
    if path.endswith(".png"):
        return MARK.encode() in data[:400]
    m = re.search(rb"<!-- " + MARK.encode() + rb": generated placeholder (\w+) -->\n", data[:300])
    return bool(m) and hashlib.md5(data[:m.start()] + data[m.end():]).hexdigest()[:12] == m.group(1).decode()


def sign(data):
    """puts the hash of the rest into an XML file's marker line"""
    marker = ("<!-- " + MARK + ": generated placeholder -->\n").encode()
    i = data.find(marker)
    rest = data[:i] + data[i + len(marker):]
    return data[:i] + ("<!-- %s: generated placeholder %s -->\n" % (MARK, hashlib.md5(rest).hexdigest()[:12])).encode() + data[i + len(marker):]


def res_files():
    out = []
    for d in sorted(glob.glob(os.path.join(RES, "*"))):
        if os.path.isdir(d):
            for f in sorted(os.listdir(d)):
                out.append(os.path.join(d, f))
    return out


defined = {}      # type -> set of names, from other files
xml_refs = set()  # (type, name) referenced from other res files
styleable_attrs = {}


def add_def(t, n):
    defined.setdefault(t, set()).add(n)


for f in res_files():
    if is_gen_file(f):
        continue
    d = os.path.basename(os.path.dirname(f))
    kind = d.split("-")[0]
    name = os.path.basename(f).split(".")[0]
    if kind in FILE_DIRS:
        add_def(FILE_DIRS[kind], name)
        if kind == "color":
            add_def("color", name)
    if not f.endswith(".xml"):
        continue
    s = open(f, encoding="utf-8", errors="replace").read()
    s = re.sub(r"<!--.*?-->", "", s, flags=re.S)
    for m in re.finditer(r"@\+id/(\w+)", s):
        add_def("id", m.group(1))
    if kind == "values":
        for m in re.finditer(r"<(item)\b([^>]*)>", s):
            a = dict(re.findall(r'(\w+)="([^"]*)"', m.group(2)))
            if "type" in a and "name" in a:
                add_def(a["type"], a["name"].replace(".", "_"))
        for m in re.finditer(r"<declare-styleable\s+name=\"([\w.]+)\"\s*>(.*?)</declare-styleable>", s, re.S):
            add_def("styleable", m.group(1))
            for a in re.finditer(r"<attr\s+name=\"([\w:]+)\"([^>]*)", m.group(2)):
                add_def("styleable", m.group(1) + "_" + a.group(1).replace(":", "_"))
                if "format" in a.group(2) or re.search(r"<attr\s+name=\"" + a.group(1) + r"\"[^/]*?>\s*<(enum|flag)", m.group(2)):
                    add_def("attr", a.group(1))
        s2 = re.sub(r"<declare-styleable.*?</declare-styleable>", "", s, flags=re.S)
        for m in re.finditer(r"<([\w-]+)\s+name=\"([\w.:]+)\"", s2):
            tag = m.group(1)
            if tag in VALUE_TAGS:
                add_def(VALUE_TAGS[tag], m.group(2).replace(".", "_"))
    for m in re.finditer(r"@(?!android:|\+)(?:\*?[\w.]+:)?(string|color|dimen|drawable|mipmap|style|anim|layout|id|array|integer|bool|animator|xml|raw)/([\w.]+)", s):
        if m.group(0).startswith("@android") or ":" in m.group(0)[1:m.group(0).find("/")]:
            continue
        xml_refs.add((m.group(1), m.group(2).replace(".", "_")))
    for m in re.finditer(r"\bparent=\"(?!@android)(?:@style/)?([\w.]+)\"", s):
        xml_refs.add(("style", m.group(1).replace(".", "_")))

# R names that the AARs' res gives: one aapt run over them with a bare manifest
aar_names = {}
aar_res = [d for d in sorted(glob.glob(os.path.join(T, "aar", "*", "res"))) if os.listdir(d)]
with tempfile.TemporaryDirectory() as tmp:
    man = os.path.join(tmp, "AndroidManifest.xml")
    open(man, "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="gen.probe"/>\n')
    empty = os.path.join(tmp, "res")
    os.makedirs(empty)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", man, "-S", empty]
    for d in aar_res:
        cmd += ["-S", d]
    cmd += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", tmp]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit("aapt over the AARs' res failed (run mvn generate-sources with this BUILD_DIR first):\n" + r.stderr[-2000:])
    rj = open(os.path.join(tmp, "gen/probe/R.java")).read()
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", rj, re.S):
        aar_names[m.group(1)] = set(re.findall(r"public static final int(?:\[\])? (\w+)\s*=", m.group(2)))


def is_defined(t, n):
    if n in defined.get(t, ()) or n in aar_names.get(t, ()):
        return True
    if t == "color" and n in defined.get("color", ()):
        return True
    return False


# ---------------------------------------------------------------- class info (source, or javap)
if not os.path.exists(os.path.join(T, "cp.txt")):
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + os.path.join(T, "cp.txt"),
                    "-Dmdep.includeScope=compile"], check=True, cwd=REPO)
cp = open(os.path.join(T, "cp.txt")).read().strip().split(os.pathsep)
cp.append(os.path.join(T, "aar-classes"))
CP = os.pathsep.join(cp)
javap_cache = {}


def javap(names):
    names = [n for n in set(names) if n not in javap_cache and n not in by_fqcn]
    for i in range(0, len(names), 400):
        chunk = names[i:i + 400]
        r = subprocess.run(["javap", "-cp", CP] + chunk, capture_output=True, text=True)
        for n in chunk:
            javap_cache[n] = None
        for block in re.split(r"\n(?=Compiled from|(?:public |protected )?(?:abstract )?(?:final )?(?:class|interface) )", "\n" + r.stdout):
            m = re.search(r"^\s*(public |protected )?((?:abstract |final |static )*)(class|interface) ([\w.$]+)(?:<.*?>)?(?: extends ([\w.$]+))?", block, re.M)
            if not m:
                continue
            n = m.group(4)
            javap_cache[n] = {"interface": m.group(3) == "interface", "abstract": "abstract" in m.group(2),
                              "extends": m.group(5),
                              "ctor": bool(re.search(re.escape(n) + r"\(android\.content\.Context, android\.util\.AttributeSet\)", block)),
                              "public": bool(m.group(1))}


jar_classes = set()
for entry in cp:
    if entry.endswith((".jar", ".aar")) and os.path.isfile(entry):
        import zipfile
        try:
            with zipfile.ZipFile(entry) as z:
                names = z.namelist()
                if entry.endswith(".aar"):
                    names = []
                jar_classes.update(n[:-6].replace("/", ".") for n in names if n.endswith(".class"))
        except zipfile.BadZipFile:
            pass
    elif os.path.isdir(entry):
        for d, _, fs in os.walk(entry):
            for f in fs:
                if f.endswith(".class"):
                    jar_classes.add(os.path.relpath(os.path.join(d, f), entry)[:-6].replace(os.sep, "."))


def exists(fq):
    if fq in by_fqcn:
        return True
    pkg, _, nm = fq.rpartition(".")
    if nm in src_pkgs.get(pkg, ()):
        return True
    return fq in jar_classes


def prefetch(names):
    """javap in batches, then the parents of what it found, until the chains end"""
    todo = set(n for n in names if n and n not in by_fqcn and n in jar_classes)
    while todo:
        javap(list(todo))
        todo = set()
        for n, i in list(javap_cache.items()):
            if i and i["extends"] and i["extends"] not in javap_cache and i["extends"] in jar_classes:
                todo.add(i["extends"])


FRAMEWORK_PKGS = ["android.widget", "android.view", "android.webkit"]


def resolve(jf, simple):
    simple = re.sub(r"<.*", "", simple).strip()
    if not simple or simple in ("View", "var", "T", "V"):
        return "android.view.View" if simple == "View" else None
    if "." in simple:
        if simple[0].islower():
            return simple if exists(simple) else None
        outer, inner = simple.split(".", 1)
        o = resolve(jf, outer)
        return (o + "$" + inner.replace(".", "$")) if o and exists(o + "$" + inner.replace(".", "$")) else None
    if simple in jf.imports:
        return jf.imports[simple]
    if simple in src_pkgs.get(jf.pkg, ()):
        return jf.pkg + "." + simple
    for p in jf.wild + FRAMEWORK_PKGS:
        if exists(p + "." + simple):
            return p + "." + simple
    return None


def info(fq):
    """extends (fq), abstract, ctor(Context, AttributeSet), interface"""
    if fq in by_fqcn:
        jf = by_fqcn[fq]
        sup = resolve(jf, jf.extends) if jf.extends else "java.lang.Object"
        return {"extends": sup, "abstract": jf.abstract, "ctor": jf.ctor_attrs and jf.built, "interface": not jf.is_class, "public": True}
    if fq not in javap_cache:
        javap([fq])
    return javap_cache.get(fq)


def chain(fq):
    out = []
    while fq and fq not in out and len(out) < 30:
        out.append(fq)
        i = info(fq)
        fq = i["extends"] if i else None
    return out


def is_view(fq):
    return fq is not None and "android.view.View" in chain(fq)


def is_group(fq):
    return "android.view.ViewGroup" in chain(fq)


def inflatable(fq):
    i = info(fq)
    return bool(i) and i["ctor"] and not i["abstract"] and not i["interface"] and i.get("public", True)


def tag_for(fq):
    """the XML tag for a view of type fq: itself when it can be inflated, else its nearest inflatable parent"""
    for c in chain(fq):
        if c == "android.view.ViewGroup":
            c = "android.widget.FrameLayout"
        if c in ("android.view.View",) or inflatable(c):
            pkg = c.rsplit(".", 1)[0]
            if pkg in FRAMEWORK_PKGS and "$" not in c:
                return c.rsplit(".", 1)[1]
            if "$" in c:
                continue
            return c
    return "View"


def merge_types(types):
    """the most derived view type that all found types accept; else the most frequent"""
    types = [t for t in types if t]
    if not types:
        return "android.view.View"
    uniq = sorted(set(types), key=lambda t: (-types.count(t), t))
    for t in sorted(uniq, key=lambda t: -len(chain(t))):
        ch = chain(t)
        if all(u in ch for u in uniq):
            return t
    if VERBOSE:
        print("conflict: %s -> %s" % (", ".join(uniq), uniq[0]), file=sys.stderr)
    return uniq[0]


# ---------------------------------------------------------------- id uses and their types
HOLDER_TYPES = {"setText": "android.widget.TextView", "setTextColor": "android.widget.TextView",
                "setImageResource": "android.widget.ImageView", "setImageBitmap": "android.widget.ImageView",
                "setImageDrawable": "android.widget.ImageView", "setImageUrl": "android.widget.ImageView",
                "setChecked": "android.widget.CheckBox", "setProgress": "android.widget.ProgressBar",
                "setMax": "android.widget.ProgressBar", "setRating": "android.widget.RatingBar",
                "setOnCheckedChangeListener": "android.widget.CheckBox", "setTypeface": "android.widget.TextView",
                "linkify": "android.widget.TextView", "replace": "android.widget.FrameLayout", "add": "android.widget.FrameLayout"}
LOOKUPS = {"findViewById", "getView", "findView", "findRequiredView", "findRequiredViewAsType",
           "findOptionalViewAsType", "$", "bindView", "getViewById", "findViewByIdEfficient", "retrieveView", "find"}
RECV = r"(?:\s*\(?\s*(?:[\w$]+(?:\s*\([^()]*\))?\s*\.\s*)*)"


def call_at(text, pos):
    """name of the call whose argument list holds pos, and the start of that name"""
    depth = 0
    i = pos - 1
    lim = max(0, pos - 400)
    while i >= lim:
        c = text[i]
        if c == ")":
            depth += 1
        elif c == "(":
            if depth == 0:
                m = re.search(r"([\w$]+)\s*$", text[max(0, i - 80):i])
                return (m.group(1), i - len(m.group(0))) if m else (None, i)
            depth -= 1
        elif c in ";{}" and depth == 0:
            return None, i
        i -= 1
    return None, pos


def field_type(jf, var):
    m = re.search(r"([A-Z][\w.]*(?:<[^;=()]*?>)?)\s+(?:[\w]+\s*,\s*)*" + re.escape(var) + r"\s*[;,=)]", jf.text)
    return m.group(1) if m else None


def count_args(rest):
    """rest starts right after the format's id; count the further arguments up to the call's ')'"""
    depth, n, i = 0, 0, 0
    inq = None
    while i < len(rest):
        c = rest[i]
        if inq:
            if c == "\\":
                i += 1
            elif c == inq:
                inq = None
        elif c in "\"'":
            inq = c
        elif c in "([{":
            depth += 1
        elif c in ")]}":
            if depth == 0:
                return n
            depth -= 1
        elif c == "," and depth == 0:
            n += 1
        i += 1
    return n


def id_type(jf, start, end):
    text = jf.text
    name, cstart = call_at(text, start)
    if name in HOLDER_TYPES and name not in LOOKUPS:
        if name in ("replace", "add") and not re.search(r"(?:beginTransaction\(\)|transaction|ft|fragmentTransaction|Transaction)\s*\.\s*" + name, text[max(0, cstart - 60):cstart + 10], re.I):
            return None
        return HOLDER_TYPES[name]
    if name in ("findRequiredViewAsType", "findOptionalViewAsType"):
        m = re.match(r"[^;]*?,\s*([\w.]+)\.class\s*\)", text[end:end + 300])
        return resolve(jf, m.group(1)) if m else None
    if name not in LOOKUPS:
        mb = re.search(r"@BindView\s*\(\s*$", text[max(0, start - 40):start])
        if mb:
            m = re.match(r"\s*\)\s*(?:(?:public|private|protected|final)\s+)*([A-Z][\w.]*)\s+\w+", text[end:end + 200])
            return resolve(jf, m.group(1)) if m else None
        return None
    stmt_start = max(text.rfind(";", 0, cstart), text.rfind("{", 0, cstart), text.rfind("}", 0, cstart)) + 1
    prefix = text[stmt_start:cstart]
    m = re.search(r"\(\s*([A-Z][\w.]*)\s*\)" + RECV + r"$", prefix)
    if m:
        return resolve(jf, m.group(1))
    m = re.search(r"(?:^|[\s(,])([A-Z][\w.]*(?:<[\w<>?, .]*>)?)\s+(\w+)\s*=" + RECV + r"$", prefix)
    if m:
        return resolve(jf, m.group(1))
    m = re.search(r"(?:this\.|[\w]+\.)?(\w+)\s*=" + RECV + r"$", prefix)
    if m:
        ft = field_type(jf, m.group(1))
        if ft:
            return resolve(jf, ft)
        return None
    # an argument: the parameter's type, when the method is declared in this file
    outer, ostart = call_at(text, cstart)
    if outer and outer not in LOOKUPS and outer not in CONTROL:
        paren = text.find("(", ostart)
        k = count_args(text[paren + 1:cstart] + ")")
        for d in re.finditer(r"\b" + re.escape(outer) + r"\s*\(([^()]*)\)\s*(?:throws[\w\s,.]*)?\{", text):
            params = [p.strip() for p in d.group(1).split(",") if p.strip()]
            if k < len(params):
                pm = re.match(r"(?:final\s+)?(?:@\w+\s+)*([A-Z][\w.]*)", params[k])
                if pm:
                    return resolve(jf, pm.group(1))
    return None


NAME_TYPES = [(r"^(tv|txt|text)_|_(tv|txt|text)$|^tv[A-Z]", "android.widget.TextView"),
              (r"^(iv|img|image)_|_(iv|img|image)$|^iv[A-Z]", "android.widget.ImageView"),
              (r"^(et|edit)_|_(et|edit)$", "android.widget.EditText"),
              (r"^(ll|llayout)_|^ll[A-Z]", "android.widget.LinearLayout"),
              (r"^(rl|rlayout)_|^rl[A-Z]", "android.widget.RelativeLayout"),
              (r"^(fl|flayout)_|^fl[A-Z]", "android.widget.FrameLayout")]


def type_from_name(n):
    for pat, t in NAME_TYPES:
        if re.search(pat, n):
            return t
    return "android.view.View"


# method segments
METHOD = re.compile(r"\n[ \t]*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|protected|private|static|final|synchronized|abstract|native)\s+)*"
                    r"(?:<[^>]*>\s*)?[\w<>\[\],.? ]+?\s+(\w+)\s*\([^;{}()]*(?:\([^()]*\)[^;{}()]*)*\)\s*(?:throws\s+[\w\s,.]+)?\{")
CONTROL = {"if", "for", "while", "switch", "catch", "synchronized", "return", "new", "else", "try"}


def segments(text):
    starts = [0] + [m.start() for m in METHOD.finditer(text) if m.group(1) not in CONTROL] + [len(text)]
    return sorted(set(starts))


used = {}   # type -> {name: [files]}
for jf in jfiles:
    jf.refs = r_refs(jf)
    for t, n, s, e in jf.refs:
        used.setdefault(t, {}).setdefault(n, []).append(jf)

# layouts: which files use each, which ids each file looks up
layout_users = {}    # layout -> set of (jf, segment index or None)
file_ids = {}        # jf.path -> list of (id, type, segment)
main_layouts = {}    # jf.path -> set of layouts
simple_index = {}
for jf in jfiles:
    simple_index.setdefault(jf.name, []).append(jf)
views_of_binding = {}
for jf in jfiles:
    if jf.name.endswith("_ViewBinding"):
        owner = jf.pkg + "." + jf.name[:-len("_ViewBinding")]
        views_of_binding.setdefault(owner, []).append(jf)

for jf in jfiles:
    segs = segments(jf.text)
    jf.segs = segs
    seg_of = lambda p: max(i for i, s in enumerate(segs) if s <= p)
    ids = []
    for t, n, s, e in jf.refs:
        if t == "id":
            ids.append((n, id_type(jf, s, e), seg_of(s), s))
        elif t == "layout":
            layout_users.setdefault(n, set()).add((jf.path, seg_of(s)))
            before = jf.text[max(0, s - 60):s]
            seg_text = jf.text[segs[seg_of(s)]:segs[seg_of(s)] + 300]
            if re.search(r"(setContentView\s*\(\s*|return\s+|super\s*\(\s*|addItemType\s*\([^,()]*,\s*)$", before) or \
                    re.search(r"\b(onCreateViewHolder|onCreateDefViewHolder|getView|newView|onCreateHolder)\s*\([^()]*\)\s*\{", seg_text[:200]) or \
                    re.search(r"\b(onCreateView|getLayoutId|getLayoutResId|getContentView\w*|getLayout(?!Inflater)\w*|initContentView|getContentLayout\w*|getRootLayout\w*)\s*\([^()]*\)\s*(?:throws[\w\s,.]*)?\{", seg_text[:200]):
                main_layouts.setdefault(jf.path, set()).add(n)
            # new Adapter(R.layout.x, ...) / new Holder(R.layout.x): that class's file looks up the ids
            name, cstart = call_at(jf.text, s)
            if name and re.search(r"\bnew\s+$", jf.text[max(0, cstart - 10):cstart]):
                fq = resolve(jf, name)
                if fq in by_fqcn:
                    layout_users[n].add((by_fqcn[fq].path, None))
    file_ids[jf.path] = ids

path_jf = {jf.path: jf for jf in jfiles}
_types = set(t for ids in file_ids.values() for _, t, _, _ in ids if t)
for jf in jfiles:
    if jf.extends:
        _types.add(resolve(jf, jf.extends))
_types |= set("android.widget." + c for c in ("TextView", "ImageView", "CheckBox", "ProgressBar", "RatingBar", "FrameLayout", "LinearLayout", "Button"))
prefetch(_types)

# butterknife bindings: their ids belong to the owner's main layout
for owner, binds in views_of_binding.items():
    if owner in by_fqcn:
        o = by_fqcn[owner]
        for b in binds:
            file_ids[o.path] = file_ids[o.path] + [(n, t, -1, -1) for n, t, _, _ in file_ids[b.path]]

# superclass chains among the app's files
def super_files(jf):
    out = []
    cur = jf
    while cur and cur.extends and len(out) < 15:
        fq = resolve(cur, cur.extends)
        nxt = by_fqcn.get(fq)
        if not nxt or nxt in out:
            break
        out.append(nxt)
        cur = nxt
    return out


def block_end(text, brace):
    depth = 0
    for i in range(brace, len(text)):
        if text[i] == "{":
            depth += 1
        elif text[i] == "}":
            depth -= 1
            if depth == 0:
                return i
    return len(text)


_case_cache = {}


def case_map(jf):
    """multi-type adapters: the ids each switch case binds, through the methods and holder classes it
    calls, go to the layouts of that case (addItemType(key, layout), or the layouts the case inflates)"""
    if jf.path in _case_cache:
        return _case_cache[jf.path]
    text = jf.text
    bodies = {}
    for m in METHOD.finditer(text):
        if m.group(1) not in CONTROL:
            bodies.setdefault(m.group(1), []).append((m.end() - 1, block_end(text, m.end() - 1)))
    for m in re.finditer(r"\bclass\s+(\w+)[^{;]*\{", text):
        bodies.setdefault(m.group(1), []).append((m.end() - 1, block_end(text, m.end() - 1)))
    key = lambda k: re.sub(r".*\.", "", k.strip())
    key_lays = {}
    for m in re.finditer(r"addItemType\s*\(\s*([^,()]+?)\s*,\s*(?:[\w.]+\.)?R\.layout\.(\w+)", text):
        key_lays.setdefault(key(m.group(1)), set()).add(m.group(2))
    id_at = [(pos, n) for n, t, sg, pos in file_ids[jf.path] if pos >= 0]

    def ids_in(a, b, depth, seen):
        out = set(n for pos, n in id_at if a <= pos < b)
        if depth < 3:
            for m in re.finditer(r"\b(?:new\s+)?(\w+)\s*\(", text[a:b]):
                nm = m.group(1)
                if nm in bodies and nm not in seen:
                    seen.add(nm)
                    for a2, b2 in bodies[nm]:
                        out |= ids_in(a2, b2, depth + 1, seen)
        return out
    assign, claimed = {}, set()
    labels = list(re.finditer(r"\b(?:case\s+([^:;{}]+?)|default)\s*:", text))
    for i, m in enumerate(labels):
        # a group of labels shares the body that follows the last of them
        if i + 1 < len(labels) and not text[m.end():labels[i + 1].start()].strip():
            continue
        j = i
        keys = set()
        while j >= 0 and (j == i or not text[labels[j].end():labels[j + 1].start()].strip()):
            if labels[j].group(1):
                keys.add(key(labels[j].group(1)))
            j -= 1
        end = labels[i + 1].start() if i + 1 < len(labels) else len(text)
        sw_end = text.find("}", m.end())
        body_end = min(end, block_end(text, text.rfind("{", 0, m.start())) if text.rfind("{", 0, m.start()) >= 0 else end)
        lays = set(re.findall(r"R\.layout\.(\w+)", text[m.end():body_end]))
        for k in keys:
            lays |= key_lays.get(k, set())
        if not lays:
            continue
        got = ids_in(m.end(), body_end, 0, set())
        for l in lays:
            assign.setdefault(l, set()).update(got)
        claimed |= got
    _case_cache[jf.path] = (assign, claimed)
    return assign, claimed


layout_ids = {}   # layout -> list of (id, type)
layout_root = {}
layout_merge = set()
for lay, users in layout_users.items():
    acc = []
    for path, seg in sorted(users, key=lambda u: (u[0], -2 if u[1] is None else u[1])):
        jf = path_jf[path]
        file_lays = set(l for l, us in layout_users.items() for p, s in us if p == path)
        ids = file_ids[path]
        if seg is None or len(file_lays) <= 1:
            acc += [(n, t) for n, t, s, _ in ids]
        else:
            assign, claimed = case_map(jf)
            lay_segs = set(s for p, s in users if p == path)
            seg_has_layout = {}
            for l2, us in layout_users.items():
                for p, s in us:
                    if p == path and s is not None:
                        seg_has_layout.setdefault(s, set()).add(l2)
            for n, t, s, _ in ids:
                if n in claimed:
                    if n in assign.get(lay, ()):
                        acc.append((n, t))
                elif s in lay_segs or (s == -1 and lay in main_layouts.get(path, ())) or \
                        (s not in seg_has_layout and (not main_layouts.get(path) or lay in main_layouts[path])):
                    acc.append((n, t))
        if lay in main_layouts.get(path, ()) or len(file_lays) == 1:
            for sup in super_files(jf):
                acc += [(n, t) for n, t, s, _ in file_ids[sup.path]]
        # root: cast of the inflate result, or <merge> for inflate(..., this) in a view group
        for t_, n_, s_, e_ in jf.refs:
            if t_ != "layout" or n_ != lay:
                continue
            name, cstart = call_at(jf.text, s_)
            args = jf.text[e_:e_ + 80]
            if name == "inflate" and re.match(r"\s*,\s*this\s*(,\s*true\s*)?\)", args) and is_group(jf.fqcn):
                layout_merge.add(lay)
                layout_root[lay] = jf.fqcn
            else:
                stmt_start = max(jf.text.rfind(";", 0, cstart), jf.text.rfind("{", 0, cstart), jf.text.rfind("}", 0, cstart)) + 1
                m = re.search(r"\(\s*([A-Z][\w.]*)\s*\)" + RECV + r"$", jf.text[stmt_start:cstart])
                if m and name == "inflate":
                    fq = resolve(jf, m.group(1))
                    if fq and is_view(fq) and fq != "android.view.View":
                        layout_root.setdefault(lay, fq)
    layout_ids[lay] = acc

# ---------------------------------------------------------------- what is needed
needed = {}
for t, names in used.items():
    for n in names:
        needed.setdefault(t, set()).add(n)
for t, n in xml_refs:
    needed.setdefault(t, set()).add(n)

missing = {t: sorted(n for n in ns if not is_defined(t, n)) for t, ns in needed.items()}
missing = {t: ns for t, ns in missing.items() if ns}


def h(name, salt=""):
    return int(hashlib.md5((salt + name).encode()).hexdigest()[:8], 16)


OFF_WORDS = r"un_?(?:selected|select|checked|check|choose)|normal|_off\b|disabled?|_no\b|_gray|_grey|_nor\b"
ON_WORDS = r"selected|select|checked|check|choose|_on\b|press(?:ed)?|enabled?|_light\b|_sel\b|_yes\b"


def colour_for(name, light=False, text=False):
    """distinct colours; a state pair (x_selected / x_unselected ...) shares its hue, the off one light
    (for a colour value, that text may use, a readable grey)"""
    low = name.lower()
    if text:
        # a colour that its name spells: color_ff4a26, gray_333, textcolor_4a, color_40_percent_black
        m = re.search(r"(?:^|_|[a-z])([0-9a-f]{6}|[0-9a-f]{3}|[0-9a-f]{2})$", low)
        if m and (re.search(r"\d", m.group(1)) or len(m.group(1)) == 6 or re.match(r"^(c|color|colour)_?[0-9a-f]+$", low)):
            v = m.group(1)
            v = v * 3 if len(v) == 2 else ("".join(c * 2 for c in v) if len(v) == 3 else v)
            if not (re.search(r"gr[ae]y", low) and len(set([v[0:2], v[2:4], v[4:6]])) > 1):
                return "#FF" + v.upper()
        m = re.search(r"(\d+)_percent_(black|white)", low)
        if m:
            return "#%02X%s" % (int(m.group(1)) * 255 // 100, "000000" if m.group(2) == "black" else "FFFFFF")
    base = re.sub(OFF_WORDS + "|" + ON_WORDS, "", low)
    if base != low and not (text and re.search(r"white|black|transparent|gr[ae]y", low)):
        hue = (h(base) % 360) / 360.0
        off = bool(re.search(OFF_WORDS, low))
        r, g, b = colorsys.hls_to_rgb(hue, (0.55 if text else 0.85) if off else 0.40, (0.05 if text else 0.15) if off else 0.75)
        return "#FF%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))
    named = [("transparent", "#00000000"), ("white", "#FFFFFFFF"), ("black", "#FF000000"), ("red", "#FFE53935"),
             ("orange", "#FFFB8C00"), ("yellow", "#FFFDD835"), ("green", "#FF43A047"), ("blue", "#FF1E88E5"),
             ("purple", "#FF8E24AA"), ("pink", "#FFEC407A"), ("gray", "#FF9E9E9E"), ("grey", "#FF9E9E9E"),
             ("gold", "#FFFFB300"), ("brown", "#FF6D4C41")]
    for k, v in named:
        if k in low:
            return v
    hue = (h(name) % 360) / 360.0
    l = 0.80 if light else 0.45
    r, g, b = colorsys.hls_to_rgb(hue, l, 0.60)
    return "#FF%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))


def png(rgb, w=24, hgt=24):
    r, g, b = rgb
    raw = b"".join(b"\x00" + bytes([r, g, b]) * w for _ in range(hgt))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, hgt, 8, 2, 0, 0, 0)) +
            chunk(b"tEXt", b"Comment\x00" + MARK.encode() + b" placeholder") +
            chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def hexrgb(c):
    return tuple(int(c[i:i + 2], 16) for i in (3, 5, 7))


def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "\\'").replace('"', '\\"')


XML_HEAD = '<?xml version="1.0" encoding="utf-8"?>\n<!-- ' + MARK + ': generated placeholder -->\n'
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'

out_files = {}    # path -> bytes
values = {}       # gen file -> list of lines
count = {}


def add_value(fname, line, t):
    values.setdefault(fname, []).append(line)
    count[t] = count.get(t, 0) + 1


# strings
def string_args(name):
    best = 0
    for jf in used.get("string", {}).get(name, []):
        for m in re.finditer(r"getString\s*\(\s*(?:[\w.]+\.)?R\.string\." + name + r"\b", jf.text):
            rest = jf.text[m.end():m.end() + 400]
            best = max(best, count_args(rest))
        for m in re.finditer(r"String\.format\s*\(\s*(?:[\w.()]+\.)?getString\s*\(\s*(?:[\w.]+\.)?R\.string\." + name + r"\s*\)", jf.text):
            best = max(best, count_args(jf.text[m.end():m.end() + 400]))
    return best


CJK = re.compile(r"[\u4e00-\u9fff]")


def string_comment(name):
    """the Chinese words of a comment on a line that uses the string"""
    for jf in used.get("string", {}).get(name, []):
        for m in re.finditer(r"^.*\bR\.string\." + name + r"\b.*?//\s*(.*)$", jf.raw, re.M):
            c = m.group(1).strip()
            if CJK.search(c) and "%" not in c and len(c) < 60:
                return c
    return None


for n in missing.get("string", []):
    k = string_args(n)
    text = string_comment(n) or n.replace("_", " ").strip() or n
    if k:
        text += " " + " ".join("%%%d$s" % (i + 1) for i in range(k))
    add_value("gen_strings.xml", '    <string name="%s">%s</string>' % (n, esc(text)), "string")

for n in missing.get("color", []):
    add_value("gen_colors.xml", '    <color name="%s">%s</color>' % (n, colour_for(n, text=True)), "color")


def dimen_for(n):
    low = n.lower()
    unit = "sp" if re.search(r"text|font|size", low) and not re.search(r"width|height|space|padding|margin", low) else "dp"
    m = re.search(r"(\d+(?:_\d+)?)(?:dp|sp|px)?$", n)
    if m:
        return m.group(1).replace("_", ".") + unit
    if "height" in low:
        return "120dp" if "card" in low else "48dp"
    if "width" in low:
        return "200dp" if "card" in low else "100dp"
    if unit == "sp":
        return "18sp" if "large" in low else "14sp"
    if "padding" in low:
        return "8dp"
    return "16dp"


for n in missing.get("dimen", []):
    add_value("gen_dimens.xml", '    <dimen name="%s">%s</dimen>' % (n, dimen_for(n)), "dimen")

for n in missing.get("integer", []):
    add_value("gen_values.xml", '    <integer name="%s">1</integer>' % n, "integer")
for n in missing.get("bool", []):
    add_value("gen_values.xml", '    <bool name="%s">false</bool>' % n, "bool")

for n in missing.get("style", []):
    low = n.lower()
    if "anim" in low:
        body = '    <style name="%s" parent="@android:style/Animation" />' % n
    elif "dialog" in low:
        body = ('    <style name="%s" parent="Theme.AppCompat.Light.Dialog">\n'
                '        <item name="windowNoTitle">true</item>\n    </style>' % n)
    elif "theme" in low:
        body = '    <style name="%s" parent="Theme.AppCompat.Light.NoActionBar" />' % n
    elif "text" in low:
        body = '    <style name="%s" parent="TextAppearance.AppCompat" />' % n
    else:
        body = '    <style name="%s" />' % n
    add_value("gen_styles.xml", body, "style")

# styleables and attrs
ATTR_FORMATS = [("getFloat", "float"), ("getDimension", "dimension"), ("getColorStateList", "color|reference"),
                ("getColor", "color"), ("getInteger", "integer"), ("getInt", "integer"), ("getBoolean", "boolean"),
                ("getString", "string"), ("getText", "string"), ("getResourceId", "reference"),
                ("getDrawable", "reference"), ("getFraction", "fraction"), ("getLayoutDimension", "dimension")]
all_styleable_uses = used.get("styleable", {})
groups = sorted(set(n for n in all_styleable_uses if "_" not in n) | set(n.split("_")[0] for n in missing.get("styleable", [])))
for g in groups:
    if is_defined("styleable", g):
        continue
    attrs = {}
    for n, jfs in all_styleable_uses.items():
        if n.startswith(g + "_"):
            a = n[len(g) + 1:]
            fmt = "string|reference"
            for jf in jfs:
                for m in re.finditer(r"(\w+)\s*\(\s*(?:[\w.]+\.)?R\.styleable\." + n + r"\b", jf.text):
                    for k, v in ATTR_FORMATS:
                        if m.group(1).startswith(k):
                            fmt = v
                            break
            attrs[a] = fmt
    lines = ['    <declare-styleable name="%s">' % g]
    for a, fmt in sorted(attrs.items()):
        if is_defined("attr", a) or a in (missing.get("attr", [])):
            lines.append('        <attr name="%s" />' % a)
        else:
            lines.append('        <attr name="%s" format="%s" />' % (a, fmt))
    lines.append("    </declare-styleable>")
    add_value("gen_attrs.xml", "\n".join(lines), "styleable")
for n in missing.get("attr", []):
    add_value("gen_attrs.xml", '    <attr name="%s" format="reference|color|dimension|string" />' % n, "attr")

# arrays
arrays_frames = []
for n in missing.get("array", []):
    low = n.lower()
    if re.search(r"anim|drawable|icon|image|frame|pic", low):
        items = []
        for i in (1, 2):
            fn = "%s_frame%d" % (n, i)
            if not is_defined("drawable", fn):
                out_files[os.path.join(RES, "drawable", fn + ".png")] = png(hexrgb(colour_for(n + str(i))))
                count["drawable"] = count.get("drawable", 0) + 1
            items.append('        <item>@drawable/%s</item>' % fn)
        add_value("gen_arrays.xml", '    <array name="%s">\n%s\n    </array>' % (n, "\n".join(items)), "array")
    else:
        items = "\n".join('        <item>%s %d</item>' % (n.replace("_", " "), i) for i in (1, 2, 3))
        add_value("gen_arrays.xml", '    <string-array name="%s">\n%s\n    </string-array>' % (n, items), "array")


# drawables and mipmaps
def drawable_kind(n):
    low = n.lower()
    for jf in used.get("drawable", {}).get(n, []) + used.get("mipmap", {}).get(n, []):
        for m in re.finditer(r"R\.(?:drawable|mipmap)\." + n + r"\b", jf.text):
            line_s = jf.text.rfind("\n", 0, m.start()) + 1
            if "(AnimationDrawable)" in jf.text[line_s:m.end() + 300]:
                return "anim"
        if "AnimationDrawable" in jf.text and re.search(r"anim", low):
            return "anim"
    if re.search(r"selector|_state\b", low):
        return "selector"
    return "png"


def shape(c, indent):
    return (indent + '<shape android:shape="rectangle">\n' + indent + '    <solid android:color="%s" />\n' % c +
            indent + '    <size android:width="24dp" android:height="24dp" />\n' + indent + '</shape>\n')


for t in ("drawable", "mipmap"):
    for n in missing.get(t, []):
        kind = drawable_kind(n) if t == "drawable" else "png"
        d = os.path.join(RES, t)
        if kind == "png":
            out_files[os.path.join(d, n + ".png")] = png(hexrgb(colour_for(n)))
        elif kind == "selector":
            on, off = colour_for(n), colour_for(n, light=True)
            x = (XML_HEAD + '<selector %s>\n' % ANDROID_NS +
                 '    <item android:state_enabled="false">\n' + shape("#FFBDBDBD", "        ") + '    </item>\n' +
                 '    <item android:state_selected="true">\n' + shape(on, "        ") + '    </item>\n' +
                 '    <item android:state_checked="true">\n' + shape(on, "        ") + '    </item>\n' +
                 '    <item android:state_pressed="true">\n' + shape(on, "        ") + '    </item>\n' +
                 '    <item>\n' + shape(off, "        ") + '    </item>\n</selector>\n')
            out_files[os.path.join(d, n + ".xml")] = x.encode()
        else:
            x = (XML_HEAD + '<animation-list %s android:oneshot="false">\n' % ANDROID_NS +
                 '    <item android:duration="300">\n' + shape(colour_for(n), "        ") + '    </item>\n' +
                 '    <item android:duration="300">\n' + shape(colour_for(n, light=True), "        ") + '    </item>\n'
                 '</animation-list>\n')
            out_files[os.path.join(d, n + ".xml")] = x.encode()
        count[t] = count.get(t, 0) + 1

# anims
for n in missing.get("anim", []):
    low = n.lower()
    inward = bool(re.search(r"(^|_)(in|enter|show|open)(_|$)|_in\d*$|enter|show", low))
    if re.search(r"rotate|round|loading|spin", low):
        body = ('<rotate %s android:duration="1000" android:fromDegrees="0" android:toDegrees="360"\n'
                '    android:pivotX="50%%" android:pivotY="50%%" android:repeatCount="infinite" />\n' % ANDROID_NS)
    elif re.search(r"slide|translate|bottom|top|left|right|up|down", low):
        axis = "X" if re.search(r"left|right", low) else "Y"
        far = "-100%" if re.search(r"top|left|up", low) and not re.search(r"to_?(bottom|right|down)", low) else "100%"
        a, b = (far, "0") if inward else ("0", far)
        body = '<translate %s android:duration="300" android:from%sDelta="%s" android:to%sDelta="%s" />\n' % (ANDROID_NS, axis, a, axis, b)
    else:
        a, b = ("0.0", "1.0") if inward or not re.search(r"out|exit|hide|close", low) else ("1.0", "0.0")
        body = '<alpha %s android:duration="300" android:fromAlpha="%s" android:toAlpha="%s" />\n' % (ANDROID_NS, a, b)
    out_files[os.path.join(RES, "anim", n + ".xml")] = (XML_HEAD + body).encode()
    count["anim"] = count.get("anim", 0) + 1

# layouts
CONTAINERS = ("android.support.v7.widget.RecyclerView", "android.support.v4.view.ViewPager", "android.widget.ListView",
              "android.widget.GridView", "android.webkit.WebView", "android.widget.FrameLayout", "android.widget.ScrollView",
              "android.support.v4.widget.NestedScrollView")
layout_id_names = set()
# ids of views that the code makes clickable: a TextView among them gets a word
clickable_ids = set()
for jf in jfiles:
    for m in re.finditer(r"(?:case\s+|getId\(\)\s*==\s*|addOnClickListener\s*\([^)]*?)(?:[\w.]+\.)?R\.id\.(\w+)", jf.text):
        clickable_ids.add(m.group(1))
    for m in re.finditer(r"R\.id\.(\w+)\s*\)\s*\)?\s*\.setOnClickListener", jf.text):
        clickable_ids.add(m.group(1))
# a view whose layout params the code casts to (or sets as) a RelativeLayout's or FrameLayout's gets that parent
parent_of = {}   # (layout, id) -> parent type, from the files that inflate the layout
for jf in jfiles:
    lays = main_layouts.get(jf.path, set())
    var_id = {}
    for m in re.finditer(r"(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+\.)?(?:findViewById|getView|findView)\s*\(\s*(?:[\w.]+\.)?R\.id\.(\w+)\s*\)", jf.text):
        var_id[m.group(1)] = m.group(2)
    for m in re.finditer(r"\(\s*(?:android\.widget\.)?(RelativeLayout|FrameLayout)\.LayoutParams\s*\)\s*(\w+)\.getLayoutParams\(\)", jf.text):
        if m.group(2) in var_id:
            for lay in lays:
                parent_of[(lay, var_id[m.group(2)])] = m.group(1)
    for m in re.finditer(r"(\w+)\.setLayoutParams\(\s*new\s+(?:android\.widget\.)?(RelativeLayout|FrameLayout)\.LayoutParams\b", jf.text):
        if m.group(1) in var_id:
            for lay in lays:
                parent_of[(lay, var_id[m.group(1)])] = m.group(2)
# a screen's own layout fills it; rows, headers and dialogs wrap their content
screen_layouts = set()
for path, lays in main_layouts.items():
    ch = chain(path_jf[path].fqcn)
    if any(re.search(r"(Activity|Fragment|DialogFragment)$", c) for c in ch) or re.search(r"(Activity|Fragment)$", path_jf[path].name):
        screen_layouts |= lays
for n in missing.get("layout", []):
    found = layout_ids.get(n, [])
    order, types = [], {}
    for i, t in found:
        if i not in types:
            order.append(i)
            types[i] = []
        types[i].append(t if (t and is_view(t)) else None)
    root_fq = layout_root.get(n)
    merge = n in layout_merge
    full = n in screen_layouts
    if root_fq and not merge and not is_group(root_fq):
        # the root itself is the one view (e.g. a TextView row)
        tag = tag_for(root_fq)
        the_id = order[0] if len(order) == 1 else None
        x = XML_HEAD + '<%s %s\n' % (tag, ANDROID_NS)
        if the_id:
            x += '    android:id="@+id/%s"\n' % the_id
            layout_id_names.add(the_id)
        x += '    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n'
        out_files[os.path.join(RES, "layout", n + ".xml")] = x.encode()
        count["layout"] = count.get("layout", 0) + 1
        continue
    rtag_now = None
    if merge:
        x = XML_HEAD + '<merge %s>\n' % ANDROID_NS
        end = "</merge>\n"
    else:
        rtag = tag_for(root_fq) if root_fq else "LinearLayout"
        x = XML_HEAD + '<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="%s"' % (
            rtag, ANDROID_NS, "match_parent" if full else "wrap_content")
        if rtag in ("LinearLayout",) or (root_fq and "android.widget.LinearLayout" in chain(root_fq)):
            x += '\n    android:orientation="vertical"'
        x += ">\n"
        end = "</%s>\n" % rtag
        rtag_now = rtag
    # a refresh layout holds the list that follows it (its one scrolling child)
    fq_of = {}
    for i in order:
        known = [t for t in types[i] if t]
        f = merge_types(known) if known else "android.view.View"
        fq_of[i] = type_from_name(i) if f == "android.view.View" else f
    nest = {}
    for k, i in enumerate(order[:-1]):
        if any(re.search(r"Refresh|Ptr", c) for c in (chain(fq_of[i]) if fq_of[i] else [])[:2]):
            nxt = order[k + 1]
            if any(c in ("android.support.v7.widget.RecyclerView", "android.widget.ListView", "android.widget.ScrollView",
                         "android.support.v4.widget.NestedScrollView") for c in (chain(fq_of[nxt]) if fq_of[nxt] else [])):
                nest[i] = nxt
    inner = set(nest.values())
    for i in order:
        known = [t for t in types[i] if t]
        fq = merge_types(known) if known else "android.view.View"
        if fq == "android.view.View":
            fq = type_from_name(i)
        tag = tag_for(fq)
        if VERBOSE and fq and tag != fq and fq.rsplit(".", 1)[-1] != tag:
            print("fallback: %s/%s wants %s, gets %s" % (n, i, fq, tag), file=sys.stderr)
        layout_id_names.add(i)
        wrap = parent_of.get((n, i))
        if wrap and wrap != rtag_now:
            x += '    <%s\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content">\n' % wrap
        x += '    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n' % (tag, i)
        ch = chain(fq) if fq else []
        if "android.widget.ImageView" in ch:
            # a placeholder that shows: image views get a size of their own
            x = x[:x.rfind('android:layout_width="match_parent"')] + 'android:layout_width="48dp"\n        android:layout_height="48dp"'
            if "com.facebook.drawee.view.DraweeView" not in ch:
                x += '\n        android:src="@android:color/darker_gray"'
        elif i in inner:
            x += '        android:layout_height="match_parent"'
        elif full and (fq in CONTAINERS or any(c in CONTAINERS for c in ch[:3])):
            x += '        android:layout_height="0dp"\n        android:layout_weight="1"'
        elif tag == "View":
            # a bare View would take all the height it is offered
            x += '        android:layout_height="1dp"'
        else:
            x += '        android:layout_height="wrap_content"'
        if "android.widget.Button" in ch or ("android.widget.TextView" in ch and "android.widget.EditText" not in ch and i in clickable_ids):
            x += '\n        android:text="%s"' % esc(i.replace("_", " ").strip())
        if re.search(r"net_?retry|net_?error|no_?data|(^|_)empty|empty_?view|emptyView|(^|_)error", i):
            # empty and error states show only when the code says so
            x += '\n        android:visibility="gone"'
        if i in nest:
            x += ">\n"
            refresh_tag = tag
        else:
            x += " />\n"
        if i in inner:
            x += '    </%s>\n' % refresh_tag
        if wrap and wrap != rtag_now:
            x += '    </%s>\n' % wrap
    x += end
    out_files[os.path.join(RES, "layout", n + ".xml")] = x.encode()
    count["layout"] = count.get("layout", 0) + 1

# ids in no layout
for n in missing.get("id", []):
    if n in layout_id_names:
        continue
    add_value("gen_ids.xml", '    <item name="%s" type="id" />' % n, "id")

for t in missing:
    if t not in ("string", "color", "dimen", "style", "styleable", "attr", "array", "drawable", "mipmap", "anim",
                 "layout", "id", "integer", "bool"):
        print("not handled: R.%s: %s" % (t, ", ".join(missing[t][:20])), file=sys.stderr)

for fname, lines in values.items():
    out_files[os.path.join(RES, "values", fname)] = (XML_HEAD + '<resources>\n' +
                                                      "\n".join(lines) + "\n</resources>\n").encode()

# ---------------------------------------------------------------- write: own files only
removed = 0
for f in res_files():
    if is_gen_file(f) and f not in out_files:
        os.remove(f)
        removed += 1
written = 0
for f, data in sorted(out_files.items()):
    if f.endswith(".xml"):
        data = sign(data)
    if os.path.exists(f) and not is_gen_file(f):
        if os.path.basename(os.path.dirname(f)) != "values":
            print("skipped, another file stands there:", f, file=sys.stderr)
            continue
        k = 2
        while os.path.exists(f[:-4] + "_%d.xml" % k) and not is_gen_file(f[:-4] + "_%d.xml" % k):
            k += 1
        f = f[:-4] + "_%d.xml" % k
    if os.path.exists(f) and open(f, "rb").read() == data:
        continue
    os.makedirs(os.path.dirname(f), exist_ok=True)
    with open(f, "wb") as fh:
        fh.write(data)
    written += 1
total = sum(count.values())
print("genres: %d names generated (%s); %d files written, %d own files dropped" %
      (total, ", ".join("%s %d" % kv for kv in sorted(count.items())), written, removed))
